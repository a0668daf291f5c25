package jc.ads;

/**
 * Stand-in for the ad library's settings class (jc.ads, served by no registry): only the fields
 * that AdsConfig sets, typed by the values that it gives them.
 */
public class b {

    public String F, G, H, I, a, M, R, S, T, N, W, d, i, k, m, o, q, r, u, w, x, A, B, D, E;

    public int U, V, c, e, f, s;

    public boolean J, b, L, O, P, Q, g, j, h, l, n, p, t, v, y, z, C;
}
