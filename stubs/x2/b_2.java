package x2;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus (x2.b_2): the stand-in reports no adapters.
 */
public class b_2 {
}
