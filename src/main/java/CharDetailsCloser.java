/*
 * Forwards a window-closing event to the owning charDetails object by calling its deactivate
 * method.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CharDetailsCloser extends WindowAdapter {
    private final fontgridawt.charDetails owner;

    CharDetailsCloser(fontgridawt.charDetails owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        owner.deactivate();
    }
}
