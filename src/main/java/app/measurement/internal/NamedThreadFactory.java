/*
 * Hands thread creation to Executors.defaultThreadFactory and only renames the result, so all its
 * threads share one name and keep the default factory's other settings.
 */
package app.measurement.internal;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

// 기본 팩토리로 만든 스레드에 ScionFrontendApi라는 이름을 붙임
final class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory defaultFactory;
    NamedThreadFactory(AppMeasurementImpl appMeasurement) {
        this.defaultFactory = Executors.defaultThreadFactory();
    }
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = this.defaultFactory.newThread(runnable);
        newThread.setName("ScionFrontendApi");
        return newThread;
    }
}
