package unnamed;

/**
 * A list of labels with one selected entry. UP/DOWN move the selection (wrapping), select()
 * reports the selected label to the listening screen.
 */
public class Menu
{
    protected String[] items;
    protected int selected;
    protected boolean modal;
    protected BaseScreen listener;

    public Menu(String[] items, int sel)
    {
        this.items = items;
        this.selected = sel;
    }

    public void setModal(boolean modal)
    {
        this.modal = modal;
    }

    public void setListener(BaseScreen listener)
    {
        this.listener = listener;
    }

    /** Moves the selection by delta rows, wrapping at both ends. */
    public void move(int delta)
    {
        if (items.length == 0) {
            return;
        }
        selected = (selected + delta + items.length) % items.length;
        onSelectionChanged(selected);
    }

    public void select()
    {
        if (listener != null && selected < items.length) {
            listener.onItemSelected(items[selected], selected);
        }
    }

    protected void onSelectionChanged(int index)
    {
    }
}
