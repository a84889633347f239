/*
 * Sets AllUsersFragment's injected field from a Provider held since construction; create only
 * wraps the constructor.
 */
package se.talrolor.garraro.ui.friends;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.repositories.BlockedContentRepository;

public final class AllUsersFragment_MembersInjector implements MembersInjector<AllUsersFragment> {
  private final Provider<BlockedContentRepository> blockedContentRepositoryProvider;

  public AllUsersFragment_MembersInjector(
      Provider<BlockedContentRepository> blockedContentRepositoryProvider) {
    this.blockedContentRepositoryProvider = blockedContentRepositoryProvider;
  }

  public static MembersInjector<AllUsersFragment> create(
      Provider<BlockedContentRepository> blockedContentRepositoryProvider) {
    return new AllUsersFragment_MembersInjector(blockedContentRepositoryProvider);
  }

  @Override
  public void injectMembers(AllUsersFragment instance) {
    // Asks the provider for a repository on each injection, so whether one instance is shared
    // depends on the provider's scope.
    injectBlockedContentRepository(instance, blockedContentRepositoryProvider.get());
  }

  /**
   * Writes the field directly, which a lateinit property allows because its backing field has the
   * property's visibility. It can also be called alone, without a provider.
   */
  public static void injectBlockedContentRepository(AllUsersFragment instance, BlockedContentRepository blockedContentRepository) {
    instance.blockedContentRepository = blockedContentRepository;
  }
}
