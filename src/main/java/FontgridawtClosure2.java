import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FontgridawtClosure2 extends WindowAdapter {
    private final fontgridawt.charDetails owner;

    FontgridawtClosure2(fontgridawt.charDetails owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        owner.deactivate();
    }
}
