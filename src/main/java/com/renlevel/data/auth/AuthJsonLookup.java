/*
 * Turns one Gson JsonObject into a key-to-value function, with kind picking the value type: 0
 * reads a string, 1 a boolean, 2 an int and any other kind a long, each through a helper in
 * AuthRepositoryImplKt.
 */
package com.renlevel.data.auth;

import com.google.gson.JsonObject;

import kotlin.jvm.functions.Function1;

public final class AuthJsonLookup implements Function1 {
    public final int kind;
    public final JsonObject json;
    public AuthJsonLookup(JsonObject jsonObject, int i) {
        this.kind = i;
        this.json = jsonObject;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AuthRepositoryImplKt.stringForKey(this.json, (String) obj);
            case 1:
                return AuthRepositoryImplKt.booleanForKey(this.json, (String) obj);
            case 2:
                return AuthRepositoryImplKt.intForKey(this.json, (String) obj);
            // Kind 3, and any value outside 0 to 2, lands here.
            default:
                return AuthRepositoryImplKt.longForKey(this.json, (String) obj);
        }
    }
}
