/*
 * Declares how a Hilt component injects a ProfileFriendList's fields.
 */
package se.talrolor.garraro.ui.profile;

public interface ProfileFriendList_GeneratedInjector {
  void injectProfileFriendList(ProfileFriendList profileFriendList);
}
