/*
 * A plain holder for a programme's id, title, description and date.
 */
package app.model;

import java.util.Date;

public final class ProgramInfo {
    public int id;
    public String title;
    public String description;
    public Date date;
}
