package Clases;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Connection to the Access database through UCanAccess. The file is the system property
 * basedatos (BaseDatos.accdb by default); when it does not exist it is created with the table data.
 */
public class GenericaDb {

    private Connection conexion;

    /**
     * Opens a connection when none is open and otherwise returns the open one.
     */
    public Connection getConexion() throws SQLException {
        if (conexion == null || conexion.isClosed()) {
            File archivo = new File(System.getProperty("basedatos", "BaseDatos.accdb"));
            boolean nueva = !archivo.exists();
            conexion = DriverManager.getConnection("jdbc:ucanaccess://" + archivo.getAbsolutePath()
                    + ";newDatabaseVersion=V2010");
            if (nueva) {
                try (Statement declaracion = conexion.createStatement()) {
                    declaracion.executeUpdate("CREATE TABLE data (id INTEGER, nombre VARCHAR(50), apellido VARCHAR(50))");
                }
            }
        }
        return conexion;
    }

    public void CerrarConexion() throws SQLException {
        if (conexion != null) {
            conexion.close();
        }
    }
}
