package utilities;

/**
 * Implemented by the fragments whose text size the BadaChota slider changes.
 */
public interface BadaChotaInterface {

    void badaChotaKaro(int size);
}
