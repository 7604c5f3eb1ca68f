package app.database;

import androidx.room.BaseRoomConnectionManager;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function0;

public final class ReadOnlyConnectionFactory implements Function0 {
    public final int variant;
    public final BaseRoomConnectionManager.DriverWrapper $onCreateConnection;
    public final String $path;

    public ReadOnlyConnectionFactory(BaseRoomConnectionManager.DriverWrapper driverWrapper, String str, int i) {
        this.variant = i;
        this.$onCreateConnection = driverWrapper;
        this.$path = str;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Opened connection is restricted to queries only.
                SQLiteConnection connection = this.$onCreateConnection.a(this.$path);
                // Runs before the return, so the caller never holds the connection without the
                // setting in force.
                SQLite.a("PRAGMA query_only = 1", connection);
                return connection;
            default:
                return this.$onCreateConnection.a(this.$path);
        }
    }
}
