/*
 * Binds a DAO and a payload to one of three EPG write helpers, so the write can later run as a
 * function of a SQLite connection. The constructor fixes the DAO, the payload and an id. invoke
 * receives the connection, casts the payload according to the id and returns the helper's result.
 * Id 0 inserts a channel list, id 1 inserts a program list, and any other id upserts a metadata
 * entity.
 */
package com.renlevel.data.television;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TelevisionEpgWriteFunction implements Function1 {
    // Selects which DAO write invoke() forwards to.
    public final int functionId;
    public final TelevisionEpgDao_Impl dao;
    public final Object value;

    /**
     * The payload type must match the id: a List for 0 or 1, and a TelevisionEpgMetadataEntity for
     * any other value, or invoke throws ClassCastException.
     */
    public TelevisionEpgWriteFunction(TelevisionEpgDao_Impl dao, Object value, int functionId) {
        this.functionId = functionId;
        this.dao = dao;
        this.value = value;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (functionId) {
            case 0:
                {
                    List channels = (List) this.value;
                    SQLiteConnection connection = (SQLiteConnection) argument;
                    return TelevisionEpgDao_Impl.runInsertChannels$lambda$5(dao, channels, connection);
                }
            case 1:
                {
                    List programs = (List) this.value;
                    SQLiteConnection connection = (SQLiteConnection) argument;
                    return TelevisionEpgDao_Impl.runInsertPrograms$lambda(dao, programs, connection);
                }
            default:
                {
                    TelevisionEpgMetadataEntity metadata = (TelevisionEpgMetadataEntity) this.value;
                    SQLiteConnection connection = (SQLiteConnection) argument;
                    return TelevisionEpgDao_Impl.runUpsertMetadata$lambda(dao, metadata, connection);
                }
        }
    }
}
