package unnamed;

/**
 * A soft-key or dialog button: the label shown and the command id sent to the handler.
 */
public class MenuCommand
{
    public String label;
    public int id;

    public MenuCommand(String label, int id)
    {
        this.label = label;
        this.id = id;
    }
}
