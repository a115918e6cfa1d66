package r2;

/**
 * Stand-in for Google Mobile Ads' LoadAdError (r2.i_2), the error a failed load reports.
 */
public class i_2 extends a_2 {
    public i_2(String message) {
        super(message);
    }
}
