/*
 * Abstract base for three-argument Kotlin function objects that declares no members of its own.
 */
package app.functions;

import kotlin.jvm.functions.Function3;

public abstract class FunctionThreeBase implements Function3 {
}
