/*
 * Stand-in for media3's Player.Commands (renamed media.CommandSet in this tree): the player
 * commands available now, as a set of command numbers.
 */
package media;

public final class CommandSet {
    public final Flags commands;

    public CommandSet(Flags commands) {
        this.commands = commands;
    }
}
