/*
 * Tests of the frmVista window. Each test points the basedatos system property at a file in a
 * fresh temporary folder, then drives the window directly or through its buttons and checks the
 * table data, the labels or the message dialogs shown. A modal dialog would block the thread that
 * opens it, so actions that raise one run on the event thread or a pool thread. Meanwhile the test
 * thread finds the dialog by polling the open windows, reads it and disposes it.
 */
package Vista;

import static org.junit.jupiter.api.Assertions.*;

import Clases.GenericaDb;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import net.ucanaccess.jdbc.DBReferenceSingleton;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests of the window's jobs, each on a database file of its own through the basedatos property.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class frmVistaTest {

    /**
     * JUnit fills this with a new folder for each test, so no two tests share a database file.
     */
    @TempDir
    Path carpeta;

    @Test
    void mainAbreLaVentana() throws Exception {
        frmVista.main(new String[0]);
        frmVista f = esperarVentana(frmVista.class);
        JComboBox<?> combo = buscar(f, JComboBox.class).get(0);
        // The combo must hold exactly these three entries, in this order.
        assertEquals(List.of("10000", "50000", "100000"),
                List.of(combo.getItemAt(0), combo.getItemAt(1), combo.getItemAt(2)));
        assertEquals(3, combo.getItemCount());
        assertNotNull(boton(f, "Insert"));
        assertNotNull(boton(f, "Delete"));
        f.dispose();
    }

    @Test
    void insertarGuardaLasFilasYMuestraTiempoYConteo() throws Exception {
        // The property is global to the JVM and stays set after the test, so each test that
        // touches the database sets its own file first.
        System.setProperty("basedatos", carpeta.resolve("insert.accdb").toString());
        frmVista f = new frmVista();
        JLabel tiempo = etiqueta(f, "Tiempo de Ejecución:");
        JLabel conteo = etiqueta(f, "Insercción:");
        // With arguments 0 and 3, the assertions below expect three rows: ids 1, 2 and 3, with
        // name and surname suffixes +0, +1 and +2.
        f.insertarDatos(0, 3);

        GenericaDb con = new GenericaDb();
        // A second connection on the same file, opened through GenericaDb and closed before the
        // assertions.
        ResultSet filas = con.getConexion().createStatement()
                .executeQuery("SELECT id, nombre, apellido FROM data ORDER BY id");
        List<String> leidas = new ArrayList<>();
        while (filas.next()) {
            leidas.add(filas.getInt(1) + "|" + filas.getString(2) + "|" + filas.getString(3));
        }
        con.CerrarConexion();
        assertEquals(List.of("1|Name +0|apellido +0", "2|Name +1|apellido +1", "3|Name +2|apellido +2"), leidas);
        assertEquals("Insercción:3", conteo.getText());
        // The time label must hold only a parseable number after the insert.
        assertTrue(Double.parseDouble(tiempo.getText()) >= 0);
    }

    @Test
    void borrarVaciaLaTabla() throws Exception {
        System.setProperty("basedatos", carpeta.resolve("delete.accdb").toString());
        frmVista f = new frmVista();
        f.insertarDatos(0, 2);
        assertEquals(2, f.numInserciones());

        // The click runs on the event thread through invokeLater, so the modal dialog it opens
        // does not block this thread, which waits for the dialog in cerrarDialogo.
        SwingUtilities.invokeLater(() -> boton(f, "Delete").doClick());
        assertEquals("Delete Complet", cerrarDialogo().getValue());
        assertEquals(0, f.numInserciones());
    }

    @Test
    void numInsercionesSinBaseDatosMuestraErrorYDevuelveCero() throws Exception {
        // The folder "no" does not exist, so no file can be created there and opening the
        // connection fails.
        System.setProperty("basedatos", carpeta.resolve("no/existe.accdb").toString());
        frmVista f = new frmVista();
        // The call blocks on its error dialog, so it runs on a pool thread while this thread
        // closes the dialog and only then reads the result.
        CompletableFuture<Integer> conteo = CompletableFuture.supplyAsync(f::numInserciones);
        assertEquals("Error SQL", cerrarDialogo().getKey());
        assertEquals(0, conteo.get());
    }

    @Test
    void fallosSinTablaMuestranErrorYCierranLaConexion() throws Exception {
        Path archivo = carpeta.resolve("sintabla.accdb");
        System.setProperty("basedatos", archivo.toString());
        frmVista f = new frmVista();
        // The test's own connection makes an empty file, without the table data, and makes the
        // driver release the file once the last connection on it is closed.
        Connection propia = DriverManager.getConnection("jdbc:ucanaccess://" + archivo
                + ";newDatabaseVersion=V2010;immediatelyReleaseResources=true");
        SwingUtilities.invokeLater(() -> boton(f, "Delete").doClick());
        assertEquals("Error SQL", cerrarDialogo().getKey());
        // A single insert call is expected to raise two error dialogs, which are closed one after
        // the other.
        CompletableFuture<Void> insertar = CompletableFuture.runAsync(() -> f.insertarDatos(0, 1));
        assertEquals("Error SQL", cerrarDialogo().getKey());
        assertEquals("Error SQL", cerrarDialogo().getKey());
        insertar.get();
        propia.close();
        // The driver still holds the file while any connection on it is open. This check therefore
        // fails if the window left one of its own connections unclosed.
        assertFalse(DBReferenceSingleton.getInstance().loaded(archivo.toFile()), "a connection was left open");
    }

    /**
     * Waits for the showing message dialog, disposes it and returns its title and message. Both are
     * read before dispose, because JOptionPane empties the dialog once it is closed.
     */
    private static Map.Entry<String, Object> cerrarDialogo() throws Exception {
        // Takes the first showing JDialog in the window list.
        JDialog d = esperarVentana(JDialog.class);
        Map.Entry<String, Object> leido = Map.entry(d.getTitle(), buscar(d, JOptionPane.class).get(0).getMessage());
        SwingUtilities.invokeAndWait(d::dispose);
        return leido;
    }

    /** Waits up to 30 s for a showing window of the given type and returns it. */
    private static <T extends Window> T esperarVentana(Class<T> tipo) throws InterruptedException {
        // 300 tries, 100 ms apart, give the 30 s limit.
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (tipo.isInstance(w) && w.isShowing()) {
                    return tipo.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + tipo.getSimpleName() + " shown");
    }

    private static JButton boton(Container c, String texto) {
        // Matches the whole button text and returns null when no button has it.
        return buscar(c, JButton.class).stream().filter(b -> texto.equals(b.getText())).findFirst().orElse(null);
    }

    private static JLabel etiqueta(Container c, String texto) {
        // Matches by prefix, because the labels carry a value after their caption.
        return buscar(c, JLabel.class).stream().filter(l -> l.getText().startsWith(texto)).findFirst().orElse(null);
    }

    /**
     * Walks the tree depth first, adding each match before searching inside it, so nested panels
     * are covered too.
     */
    private static <T> List<T> buscar(Container c, Class<T> tipo) {
        List<T> encontrados = new ArrayList<>();
        for (Component hijo : c.getComponents()) {
            if (tipo.isInstance(hijo)) {
                encontrados.add(tipo.cast(hijo));
            }
            if (hijo instanceof Container) {
                encontrados.addAll(buscar((Container) hijo, tipo));
            }
        }
        return encontrados;
    }
}
