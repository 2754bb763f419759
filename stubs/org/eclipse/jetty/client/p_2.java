/*
 * Stand-in for Jetty's HttpExchange as the tree reaches it under this name: one request/response
 * exchange with its event listener (told of each step, see m_2) and its status (0 start, 1 waiting
 * for a connection, 2 waiting for commit, 3 sending the request, 4 waiting for the response).
 */
package org.eclipse.jetty.client;

public class p_2 {
    private m_2 listener;
    private int status;

    public m_2 getEventListener() {
        return listener;
    }

    public void setEventListener(m_2 listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
