/*
 * Defines a single-method callback that takes one argument plus a g_2 and returns an Object.
 */
package app.coroutines2;

import yb.g_2;

public interface SuspendBlock {
  Object invoke(Object obj, g_2 arg);
}
