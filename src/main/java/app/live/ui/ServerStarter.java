/*
 * Runnable that asks ActionHolder to start one server type by kind: 0 ftp, 1 smb, any other value
 * webdav.
 */
package app.live.ui;

public final class ServerStarter implements Runnable {

        public final ActionHolder owner;
        public final int kind;

        public ServerStarter(ActionHolder owner, int kind) {
            this.owner = owner;
            this.kind = kind;
        }

        @Override
        public final void run() {
            switch (kind) {
                case 0 -> owner.startServer("ftp");
                case 1 -> owner.startServer("smb");
                default -> owner.startServer("webdav");
            }
        }
    }
