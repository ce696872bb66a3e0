/*
 * Shows a window that fills a table named data with a chosen number of generated rows, times the
 * run, and can empty the table. The Insert button resets the counter and passes the combo-box
 * choice to insertarDatos, which inserts rows one statement at a time and then calls
 * numInserciones to show the table's row count. Each action creates its own GenericaDb, asks it
 * for a connection, runs its SQL and calls CerrarConexion on both the success and the SQLException
 * paths. All database work runs inside the button handlers, on the Swing event thread.
 */
package Vista;

import Clases.GenericaDb;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

public class frmVista extends javax.swing.JFrame {

    /**
     * Reset to 0 by the Insert handler and passed in as the starting value; insertarDatos counts
     * with its own parameter of the same name, so this field itself stays 0.
     */
    int cont = 0;//numero de veces que se insertaran
    String nombre = "HJAMS";
    String apellido = "Inserccion";
    /**
     * Tinicio and Tfin hold System.currentTimeMillis readings, so Tiempo is the elapsed time in
     * milliseconds.
     */
    double Tinicio; // Tiempo de inicio
    double Tfin; // Tiempo final
    double Tiempo;   // Tiempo Total
    
    public frmVista() {
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        btnInsertar = new javax.swing.JButton();
        btnBorrarDatos = new javax.swing.JButton();
        lblTiempo = new javax.swing.JLabel();
        lblInsert = new javax.swing.JLabel();
        lblRegistros = new javax.swing.JLabel();
        cmbNumDatos = new javax.swing.JComboBox<>();
        lblfondo = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        // Absolute positioning: each component below is placed by x, y, width and height in
        // pixels.
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        btnInsertar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/icons8-añadir-a-la-base-de-datos-50.png"))); // NOI18N
        btnInsertar.setText("Insert");
        btnInsertar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnInsertar.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btnInsertar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnInsertar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnInsertarActionPerformed(evt);
            }
        });
        jPanel1.add(btnInsertar, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 27, 90, 80));

        btnBorrarDatos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/icons8-eliminar-base-de-datos-50.png"))); // NOI18N
        btnBorrarDatos.setText("Delete");
        btnBorrarDatos.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnBorrarDatos.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btnBorrarDatos.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnBorrarDatos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBorrarDatosActionPerformed(evt);
            }
        });
        jPanel1.add(btnBorrarDatos, new org.netbeans.lib.awtextra.AbsoluteConstraints(580, 27, 90, 80));

        lblTiempo.setFont(new java.awt.Font("Arial", 3, 14)); // NOI18N
        lblTiempo.setText("Tiempo de Ejecución:0");
        jPanel1.add(lblTiempo, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 330, 200, 30));

        lblInsert.setFont(new java.awt.Font("Arial", 3, 14)); // NOI18N
        lblInsert.setText("Insercción:0");
        jPanel1.add(lblInsert, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 330, 130, 30));

        lblRegistros.setFont(new java.awt.Font("Arial", 3, 14)); // NOI18N
        lblRegistros.setText("Registros a Insertar:");
        jPanel1.add(lblRegistros, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 60, 150, 30));

        // Only numeric strings are offered, so the Integer.parseInt in the Insert handler always
        // gets a valid count.
        cmbNumDatos.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "10000", "50000", "100000" }));
        jPanel1.add(cmbNumDatos, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 60, 160, 30));

        lblfondo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/descarga.png"))); // NOI18N
        // The background label is added last, so it sits beneath the controls added before it and
        // covers the whole 740 by 420 panel.
        jPanel1.add(lblfondo, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 740, 420));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnBorrarDatosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnBorrarDatosActionPerformed
        Statement declaracion = null;
        // A fresh GenericaDb is used for this click; the statement runs once, and the connection
        // is closed before the confirmation dialog appears.
        GenericaDb con = new GenericaDb();
        

        try {
            declaracion = con.getConexion().createStatement();
            declaracion.executeUpdate("Delete * from data");
            con.CerrarConexion();
            JOptionPane.showMessageDialog(null, "Delete Complet");

        } catch (SQLException e) {
            // Closing is also done here so that a failed delete still releases the connection; a
            // failure while closing is only logged, and then the SQL error is shown.
            try {
                con.CerrarConexion();
            } catch (SQLException ex) {
                java.util.logging.Logger.getLogger(frmVista.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
            JOptionPane.showMessageDialog(getParent(), e.getMessage(),
                    "Error SQL", JOptionPane.ERROR_MESSAGE);
        }

    }//GEN-LAST:event_btnBorrarDatosActionPerformed

    private void btnInsertarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnInsertarActionPerformed
        // Selecting 50000, for example, passes cont 0 and numDatos 50000, so insertarDatos adds
        // ids 1 to 50000.
        cont =0;
        insertarDatos(cont,Integer.parseInt(cmbNumDatos.getItemAt(cmbNumDatos.getSelectedIndex())));
    }//GEN-LAST:event_btnInsertarActionPerformed

    /**
     * Inserts rows numbered from cont + 1 up to numDatos, timing the whole loop, then writes
     * seconds to lblTiempo and the table's row count to lblInsert. If cont is not below numDatos,
     * no row is inserted and only the timing and count are updated.
     */
    public void insertarDatos(int cont,int numDatos) {

        Statement declaracion = null;
        GenericaDb con = new GenericaDb();
        Tinicio = System.currentTimeMillis();//Empezamos a contar el tiempo
        while (cont < numDatos) {

            try {
                // The same GenericaDb is asked for its connection again on each pass, because the
                // previous pass ended with CerrarConexion.
                declaracion = con.getConexion().createStatement();
                // With cont 4 the row is id '5', nombre 'Name +4' and apellido 'apellido +4'; the
                // values are concatenated into the SQL text as quoted strings.
                declaracion.executeUpdate("INSERT INTO data (id,nombre,apellido) VALUES "
                        + "('" + (cont + 1) + "','" + "Name +" + cont + "','" + "apellido +" + cont + "')");
                declaracion.executeQuery("SELECT COUNT(*) FROM data");
                con.CerrarConexion();

            } catch (SQLException e) {
                // A failing row shows a dialog and the loop still moves on to the next id, so N
                // failed rows produce N dialogs.
                try {
                    con.CerrarConexion();
                } catch (SQLException ex) {
                    java.util.logging.Logger.getLogger(frmVista.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                }
                JOptionPane.showMessageDialog(getParent(), e.getMessage(),
                        "Error SQL", JOptionPane.ERROR_MESSAGE);
            }

            // Runs after both success and failure, so the loop ends after exactly numDatos - cont
            // passes.
            cont++;
        }
        Tfin = System.currentTimeMillis();
        // Example: Tinicio 1000 and Tfin 3500 give Tiempo 2500 ms, shown as 2.5 after dividing by
        // 1000; the label then holds only the number, replacing its 'Tiempo de Ejecución:' text.
        Tiempo = Tfin - Tinicio;

        lblTiempo.setText(Double.toString(Tiempo / 1000));
        // numInserciones uses a new GenericaDb, so the shown count covers every row in data,
        // including rows left from earlier runs.
        lblInsert.setText("Insercción:" + String.valueOf(numInserciones()));
    }

    /**
     * Returns the row count of data, or 0 when the query fails or yields no row; errors are shown
     * in a dialog rather than thrown to the caller.
     */
    public int numInserciones() {
        int inserciones = 0;
        Statement declaracion = null;
        ResultSet resultado = null;
        GenericaDb con = new GenericaDb();

        try {
            declaracion = con.getConexion().createStatement();
            resultado = declaracion.executeQuery("SELECT COUNT(*) FROM data");
            // Leer el conteo antes de cerrar la conexion
            if (resultado.next()) {
                inserciones = resultado.getInt(1);
            }
            con.CerrarConexion();
        } catch (SQLException e) {

            try {
                con.CerrarConexion();
            } catch (SQLException ex) {
                java.util.logging.Logger.getLogger(frmVista.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
            JOptionPane.showMessageDialog(getParent(), e.getMessage(),
                    "Error SQL", JOptionPane.ERROR_MESSAGE);
        }
        return inserciones;
    }

    
    public static void main(String args[]) {

        try {
            // Nimbus is used when it is installed; otherwise the default look and feel stays. Any
            // failure here is logged, and startup continues.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmVista.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmVista.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmVista.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmVista.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        // The frame is built and shown on the Swing event thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new frmVista().setVisible(true);
            }
        });
    }
    private javax.swing.JButton btnInsertar;
    private javax.swing.JButton btnBorrarDatos;
    private javax.swing.JComboBox<String> cmbNumDatos;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblInsert;
    private javax.swing.JLabel lblTiempo;
    private javax.swing.JLabel lblRegistros;
    private javax.swing.JLabel lblfondo;
}
