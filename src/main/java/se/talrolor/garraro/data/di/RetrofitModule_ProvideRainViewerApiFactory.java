/*
 * Supplies the RainViewer API from RetrofitModule through one shared factory and rejects a null
 * result.
 */
package se.talrolor.garraro.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitModule_ProvideRainViewerApiFactory implements Factory<RainViewerAPI> {
  @Override
  public RainViewerAPI get() {
    return provideRainViewerApi();
  }

  public static RetrofitModule_ProvideRainViewerApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RainViewerAPI provideRainViewerApi() {
    // Each direct call runs the module method again, so it builds a new Retrofit client.
    return Preconditions.checkNotNullFromProvides(RetrofitModule.INSTANCE.provideRainViewerApi());
  }

  private static final class InstanceHolder {
    private static final RetrofitModule_ProvideRainViewerApiFactory INSTANCE = new RetrofitModule_ProvideRainViewerApiFactory();
  }
}
