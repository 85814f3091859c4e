package oracle.adf.share.dt.libmapping.ui;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import oracle.adf.share.dt.libmapping.JarMapping;
import oracle.adf.share.dt.libmapping.JarScanner;
import oracle.adf.share.dt.libmapping.Library;
import oracle.adf.share.dt.libmapping.Util;
import oracle.ide.Ide;
import oracle.ide.editor.Editor;

/**
 * The ADF Library Mapping editor: a table of the JARs under the Oracle home's modules directory,
 * each with the libraries that the extension manifests there declare it in.
 */
public class JarLibView extends Editor
{
    /**
     * The order must match getValueAt, where column 0 is the JAR name and any other column is the
     * libraries.
     */
    private static final String[] COLUMNS = { "Jar", "Libraries" };

    /**
     * Null until open() has run.
     */
    private JScrollPane _gui;

    /**
     * Scans the Oracle home (the product home) and builds the table.
     */
    public void open()
    {
        // The Oracle home is the IDE's product home. The scan runs on every open() call.
        final List<JarMapping> mappings = findMappings(new File(Ide.getProductHomeDirectory()));
        JTable table = new JTable(new AbstractTableModel()
        {
            public int getRowCount()
            {
                return mappings.size();
            }

            public int getColumnCount()
            {
                return COLUMNS.length;
            }

            public String getColumnName(int column)
            {
                return COLUMNS[column];
            }

            public Object getValueAt(int row, int column)
            {
                JarMapping mapping = mappings.get(row);
                // Libraries are shown joined with ", ". For example, "a" and "b" show as "a, b",
                // and a JAR in no library shows an empty cell.
                return column == 0 ? mapping.name() : String.join(", ", mapping.library());
            }
        });
        _gui = new JScrollPane(table);
    }

    public Component getGUI()
    {
        return _gui;
    }

    /**
     * One row per JAR, by name, listing each library whose classpath holds that JAR.
     */
    private static List<JarMapping> findMappings(File oracleHome)
    {
        JarScanner scanner = new JarScanner(oracleHome);
        Collection<Library> libraries = scanner.findLibraries().values();
        File modulesDir = new File(oracleHome, "modules");
        List<JarMapping> mappings = new ArrayList<JarMapping>();
        // findJars yields names relative to the modules directory. Each name is cast to String.
        for (Object jar : scanner.findJars())
        {
            JarMapping mapping = new JarMapping((String) jar);
            // File.equals compares path text, so this matches only classpath entries held in the
            // same absolute, normalized form.
            File jarFile = Util.normalize(new File(modulesDir, (String) jar));
            for (Library library : libraries)
            {
                // Every library is checked against every JAR, so a JAR in several libraries lists
                // them all.
                if (library.classpath().contains(jarFile))
                {
                    mapping.addLibrary(library.name());
                }
            }
            mappings.add(mapping);
        }
        // Rows are sorted by JAR name, so the order findJars returns does not matter.
        mappings.sort(Comparator.comparing(JarMapping::name));
        return mappings;
    }
}
