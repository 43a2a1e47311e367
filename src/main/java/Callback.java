/**
 * Hook that DirectiveParser.execute calls with each instruction substring, ignoring its return
 * value.
 */
public interface Callback {
    public Object callback(Object argument);
}
