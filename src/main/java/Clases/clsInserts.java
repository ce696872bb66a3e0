/*
 * Declares a Thread subclass with no members, so its run does nothing.
 */
package Clases;

public class clsInserts extends Thread{
    
}
