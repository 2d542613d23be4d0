/*
 * Defines a single-method callback that takes one argument plus a g_2 and returns an Object.
 */
package app.coroutines2;

import kotlin.reflect.KProperty;

public interface SuspendBlock {
  Object invoke(Object obj, KProperty arg);
}
