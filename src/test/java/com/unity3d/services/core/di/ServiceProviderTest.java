/*
 * Checks the dependency wiring that ServiceProvider.INSTANCE.initialize puts into a fresh
 * ServicesRegistry. Each test resolves services by name and class through resolve and compares
 * object identity, so it checks which instance a service was handed, not just its type. Names such
 * as transaction_scope, io_dispatcher and public_job choose among several registrations of one
 * type. The last two tests cover how often a service is built and the error for an unregistered
 * key.
 */
package com.unity3d.services.core.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import com.unity3d.ads.adplayer.AdPlayerScope;
import com.unity3d.ads.core.data.datasource.ByteStringDataSource;
import com.unity3d.ads.core.data.manager.TransactionEventManager;
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository;
import com.unity3d.ads.core.data.repository.TransactionEventRepository;
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase;
import com.unity3d.ads.core.domain.AndroidSendDiagnosticEvent;
import com.unity3d.ads.core.domain.events.GetTransactionData;
import com.unity3d.services.ads.token.TokenStorage;
import com.unity3d.services.core.domain.ISDKDispatchers;
import com.unity3d.services.core.domain.task.InitializeSDK;
import com.unity3d.services.core.properties.ClientProperties;
import com.unity3d.services.store.StoreMonitor;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import org.junit.Test;

public class ServiceProviderTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so each test starts from a registry
     * of its own.
     */
    private final ServicesRegistry registry = new ServicesRegistry();

    public ServiceProviderTest() {
        // Every resolve below depends on this registration having run first.
        ServiceProvider.INSTANCE.initialize(registry);
    }

    private <T> T resolve(String named, Class<?> clazz) {
        // The key pairs the name with clazz turned into a Kotlin class, the form ServiceKey takes.
        return registry.resolveService(new ServiceKey(named, JvmClassMappingKt.getKotlinClass(clazz)));
    }

    @Test
    public void initializeSdkIsBuiltFromTheDispatchersAndItsTasks() {
        InitializeSDK sdk = resolve("", InitializeSDK.class);
        ISDKDispatchers dispatchers = resolve("", ISDKDispatchers.class);
        assertSame(dispatchers, sdk.getDispatchers());
        // Two levels down, the load-web state must still hold the very same dispatchers object,
        // not merely an equal one.
        assertSame(dispatchers, sdk.getInitializeStateLoadWeb().getInitializeStateNetworkError().getDispatchers());
        // Passes only if TokenStorage gives the same object on every resolve, since the loader
        // state got its own during the build of sdk.
        assertSame(resolve("", TokenStorage.class),
                sdk.getInitializeStateConfig().getInitializeStateConfigWithLoader().getTokenStorage());
    }

    @Test
    public void transactionEventManagerGetsTheTransactionScopeAndStore() {
        TransactionEventManager manager = resolve("", TransactionEventManager.class);
        // The manager must hold the scope registered as transaction_scope, not just any
        // CoroutineScope.
        assertSame(resolve("transaction_scope", CoroutineScope.class), manager.getScope());
        assertSame(resolve("iap_transaction.pb", ByteStringDataSource.class), manager.getTransactionDataSource());
        assertSame(resolve("", StoreMonitor.class), manager.getStoreMonitor());
        assertSame(resolve("", GetTransactionData.class), manager.getGetTransactionData());
        assertSame(resolve("", TransactionEventRepository.class), manager.getTransactionEventRepository());
        // If another diagnostic sender implementation is registered, this cast throws and the test
        // errors rather than failing an assertion.
        AndroidSendDiagnosticEvent send = (AndroidSendDiagnosticEvent) manager.getSendDiagnosticEvent();
        assertSame(resolve("", DiagnosticEventRepository.class), send.getDiagnosticEventRepository());
    }

    @Test
    public void adPlayerScopeGetsTheDefaultDispatcher() {
        AdPlayerScope scope = resolve("", AdPlayerScope.class);
        assertSame(resolve("default_dispatcher", CoroutineDispatcher.class), scope.getDefaultDispatcher());
        // Catches the two named dispatchers being swapped; it holds only while they are distinct
        // objects.
        assertNotSame(resolve("io_dispatcher", CoroutineDispatcher.class), scope.getDefaultDispatcher());
    }

    @Test
    public void webViewContainerGetsTheIoDispatcher() {
        // The application context is set in ClientProperties before the resolve; a ContextWrapper
        // over null serves, as only the dispatcher is compared.
        ClientProperties.setApplicationContext(new ContextWrapper(null));
        AndroidGetWebViewContainerUseCase useCase = resolve("", AndroidGetWebViewContainerUseCase.class);
        assertSame(resolve("io_dispatcher", CoroutineDispatcher.class), useCase.getIoDispatcher());
    }

    @Test
    public void transactionScopeRunsOnIoWithTheSdkHandlerUnderThePublicJob() {
        CoroutineScope scope = resolve("transaction_scope", CoroutineScope.class);
        ISDKDispatchers dispatchers = resolve("", ISDKDispatchers.class);
        // A coroutine context keeps its dispatcher under ContinuationInterceptor.Key, so this
        // shows the scope runs on the io dispatcher.
        assertSame(dispatchers.getIo(), scope.getCoroutineContext().get(ContinuationInterceptor.Key));
        assertSame(resolve("sdk", CoroutineExceptionHandler.class), scope.getCoroutineContext().get(CoroutineExceptionHandler.Key));
        Job publicJob = resolve("public_job", Job.class);
        // The scope's Job must be a child of the public job, so cancelling the public job also
        // cancels this scope's work.
        assertTrue(SequencesKt.contains(publicJob.getChildren(), scope.getCoroutineContext().get(Job.Key)));
    }

    @Test
    public void singleIsBuiltOnceAndFactoryOnEveryResolve() {
        assertSame(resolve("", DiagnosticEventRepository.class), resolve("", DiagnosticEventRepository.class));
        // Single resolves give one shared object; InitializeSDK is built anew on each resolve, so
        // two calls differ.
        assertNotSame(resolve("", InitializeSDK.class), resolve("", InitializeSDK.class));
    }

    @Test
    public void unknownKeyFailsNamingTheKey() {
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> resolve("nobody", String.class));
        // The whole message is compared, pinning its format: the Java class name, then the name in
        // double quotes.
        assertEquals("No service registered for java.lang.String named \"nobody\"", e.getMessage());
    }
}
