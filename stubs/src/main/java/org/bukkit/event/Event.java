// Stand-in for the Paper server API: something that happened on the server; the Cancellable ones keep whether a handler cancelled them.
package org.bukkit.event;

public class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
