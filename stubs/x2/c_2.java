package x2;

/**
 * Stand-in for Google Mobile Ads' OnInitializationCompleteListener (x2.c_2).
 */
public interface c_2 {
    void a(b_2 initializationStatus);
}
