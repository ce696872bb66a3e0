package Vista;

import static org.junit.jupiter.api.Assertions.*;

import Clases.GenericaDb;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests of the window's jobs, each on a database file of its own through the basedatos property.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class frmVistaTest {

    @TempDir
    Path carpeta;

    @Test
    void mainAbreLaVentana() throws Exception {
        frmVista.main(new String[0]);
        frmVista f = null;
        for (int i = 0; i < 100 && f == null; i++) {
            Thread.sleep(100);
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof frmVista && frame.isShowing()) {
                    f = (frmVista) frame;
                }
            }
        }
        assertNotNull(f, "no visible frmVista");
        JComboBox<?> combo = buscar(f, JComboBox.class).get(0);
        assertEquals(List.of("10000", "50000", "100000"),
                List.of(combo.getItemAt(0), combo.getItemAt(1), combo.getItemAt(2)));
        assertEquals(3, combo.getItemCount());
        assertNotNull(boton(f, "Insert"));
        assertNotNull(boton(f, "Delete"));
        f.dispose();
    }

    @Test
    void insertarGuardaLasFilasYMuestraTiempoYConteo() throws Exception {
        System.setProperty("basedatos", carpeta.resolve("insert.accdb").toString());
        frmVista f = new frmVista();
        JLabel tiempo = etiqueta(f, "Tiempo de Ejecución:");
        JLabel conteo = etiqueta(f, "Insercción:");
        f.insertarDatos(0, 3);

        GenericaDb con = new GenericaDb();
        ResultSet filas = con.getConexion().createStatement()
                .executeQuery("SELECT id, nombre, apellido FROM data ORDER BY id");
        List<String> leidas = new ArrayList<>();
        while (filas.next()) {
            leidas.add(filas.getInt(1) + "|" + filas.getString(2) + "|" + filas.getString(3));
        }
        con.CerrarConexion();
        assertEquals(List.of("1|Name +0|apellido +0", "2|Name +1|apellido +1", "3|Name +2|apellido +2"), leidas);
        assertEquals("Insercción:3", conteo.getText());
        assertTrue(Double.parseDouble(tiempo.getText()) >= 0);
    }

    @Test
    void borrarVaciaLaTabla() throws Exception {
        System.setProperty("basedatos", carpeta.resolve("delete.accdb").toString());
        frmVista f = new frmVista();
        f.insertarDatos(0, 2);
        assertEquals(2, f.numInserciones());

        SwingUtilities.invokeLater(() -> boton(f, "Delete").doClick());
        assertEquals("Delete Complet", buscar(cerrarDialogo(), JOptionPane.class).get(0).getMessage());
        assertEquals(0, f.numInserciones());
    }

    @Test
    void numInsercionesSinBaseDatosMuestraErrorYDevuelveCero() throws Exception {
        System.setProperty("basedatos", carpeta.resolve("no/existe.accdb").toString());
        frmVista f = new frmVista();
        CompletableFuture<Integer> conteo = CompletableFuture.supplyAsync(f::numInserciones);
        assertEquals("Error SQL", cerrarDialogo().getTitle());
        assertEquals(0, conteo.get());
    }

    /** Waits for the showing dialog, disposes it and returns it. */
    private static JDialog cerrarDialogo() throws Exception {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    SwingUtilities.invokeAndWait(w::dispose);
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog shown");
    }

    private static JButton boton(Container c, String texto) {
        return buscar(c, JButton.class).stream().filter(b -> texto.equals(b.getText())).findFirst().orElse(null);
    }

    private static JLabel etiqueta(Container c, String texto) {
        return buscar(c, JLabel.class).stream().filter(l -> l.getText().startsWith(texto)).findFirst().orElse(null);
    }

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
