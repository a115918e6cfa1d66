package r2;

/**
 * Stand-in for Google Mobile Ads' AdError (r2.a_2); c() is its message.
 */
public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
