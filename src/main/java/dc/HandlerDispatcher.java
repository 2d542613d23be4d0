package dc;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class HandlerDispatcher extends MainCoroutineDispatcher implements Delay {
    // Accessible entry point taking a marker argument; delegates to the private constructor.
    public HandlerDispatcher(DefaultConstructorMarker marker) {
        this();
    }

    private HandlerDispatcher() {
    }

}
