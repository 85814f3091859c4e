// Stand-in for the IDE's source code editor: only its class is named (layout registration).
package oracle.ide.ceditor;

public class CodeEditor {
}
