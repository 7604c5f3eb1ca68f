/*
 * Acts as a Guava Predicate with three kinds: 0 tests a Map.Entry through NullFilteringHeadersMap,
 * 1 tests a String there, and any other kind passes a String to e_2.a. The argument is cast per
 * kind, so a mismatched type throws ClassCastException.
 */
package androidx.media3.datasource;

import com.google.common.base.Predicate;

import java.util.Map;

public final class d_2 implements Predicate {
    // Selects which target the call is forwarded to.
    public final int a;

    public d_2(int i) {
        a = i;
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object obj) {
        switch (this.a) {
            case 0:
                return DefaultHttpDataSource.NullFilteringHeadersMap.b((Map.Entry) obj);
            case 1:
                return DefaultHttpDataSource.NullFilteringHeadersMap.d((String) obj);
            default:
                return e_2.a((String) obj);
        }
    }
}
