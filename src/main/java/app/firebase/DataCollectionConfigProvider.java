/*
 * Supplies, on demand, a DataCollectionConfigStorage built from an Android context, the string the
 * app's d method returns, and the Publisher returned by d.a(Publisher.class). Each get call builds
 * a new storage object and keeps no cache.
 */
package app.firebase;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Publisher;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.DataCollectionConfigStorage;

public final class DataCollectionConfigProvider implements Provider {
    public final FirebaseApp firebaseApp;
    public final Context context;

    public DataCollectionConfigProvider(FirebaseApp firebaseApp, Context context) {
        this.firebaseApp = firebaseApp;
        this.context = context;
    }

    @Override
    public final Object get() {
        Object ignored = FirebaseApp.k;
        String key = this.firebaseApp.d();
        Publisher publisher = (Publisher) this.firebaseApp.d.a(Publisher.class);
        return new DataCollectionConfigStorage(this.context, key, publisher);
    }
}
