// Stand-in for the IDE's wizard/dialog page context handed to migrators (nothing of it is read).
package oracle.ide.panels;

public class TraversableContext
{
}
