package r2;

/**
 * Stand-in for Google Mobile Ads' FullScreenContentCallback (r2.h_2): b() dismissed, c(error)
 * failed to show, e() shown.
 */
public abstract class h_2 {
    public abstract void b();

    public abstract void c(a_2 adError);

    public abstract void e();
}
