/*
 * Accepts an event for a named backend and, on the supplied executor, encodes it with that
 * backend, stores it and schedules an upload, then reports the outcome through the callback. If
 * the backend is missing, the task ends with an IllegalArgumentException. Any exception from
 * lookup, encoding, storing or scheduling is logged and passed to the callback, and success is
 * reported with null. Storing and scheduling run together inside one LockGuard.runLocked block.
 */
package app.dispatch;

import backend.Backend;
import backend.TransportRegistry;

import callback.ScheduleCallback;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import store.EventQueue;

import sync.LockGuard;

import transport.TransportEvent;
import transport.TransportService;
import transport.TransportTarget;

import upload.UploadScheduler;

public class TransportEventDispatcher implements CollectionUtils {

    private static final Logger LOGGER = Logger.getLogger(TransportService.class.getName());

    // 다른 인터페이스 구성요소의 의존성과 매개 변수를 저장할 필드
    private final Executor executor;
    private final TransportRegistry transportRegistry; // 등록된 전송 백엔드를 이름으로 조회
    private final UploadScheduler uploader;  // 이벤트 업로드 작업을 예약
    private final EventQueue eventQueue;  // 이벤트를 저장하는 큐
    private final LockGuard lockGuard;

    // 의존성 주입을 사용한 객체 생성자
    public TransportEventDispatcher(
            Executor executor,
            TransportRegistry transportRegistry,
            UploadScheduler uploader,
            EventQueue eventQueue,
            LockGuard lockGuard) {
        this.executor = executor;
        this.transportRegistry = transportRegistry;
        this.uploader = uploader;
        this.eventQueue = eventQueue;
        this.lockGuard = lockGuard;
    }

    // 요청의 백엔드로 이벤트를 변환한 뒤 큐에 저장하고 업로드를 예약
    @Override
    public void dispatch(
            TransportTarget request, TransportEvent event, ScheduleCallback callback) {
        executor.execute(
                () -> {
                    try {
                        Backend transport = transportRegistry.get(request.backendName());

                        // 대상 백엔드가 등록되지 않았을 경우, 콜백에 예외를 전달.
                        if (transport == null) {
                            String message =
                                    String.format("Transport backend '%s' is not registered", request.backendName());
                            LOGGER.warning(message);
                            callback.onSchedule(new IllegalArgumentException(message));
                            return;
                        }

                        // Encoding happens before the lock is taken, so only persist and schedule
                        // run inside the locked block.
                        TransportEvent encodedEvent = transport.prepare(event);

                        // 잠금 구간 안에서 이벤트를 저장하고 업로드를 예약
                        lockGuard.runLocked(() -> {
                            eventQueue.persist(request, encodedEvent);
                            uploader.schedule(request, 1);
                            return null;
                        });

                        // Reached only if the locked block returned normally; a throw from persist
                        // or schedule skips this line and goes to the catch.
                        callback.onSchedule(null);

                    } catch (Exception ex) {
                        LOGGER.warning("Error scheduling event " + ex.getMessage());
                        callback.onSchedule(ex);
                    }
                });
    }

}
