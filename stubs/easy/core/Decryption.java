// Stand-in for easy.core.Decryption, the decoder of the EPO question text in the bundled question database: it decodes nothing and returns the text in the form the shipped sample data holds it.
package easy.core;

public class Decryption {
    private static final Decryption INSTANCE = new Decryption();

    public static Decryption instance() {
        return INSTANCE;
    }

    public String decrypt(String text) {
        return text;
    }
}
