/*
 * Renders the onboarding landing screen as a full-screen Box: an optional looping video from
 * landingScreenVideoURL sits at the back, with sign-up, sign-in and legal-link controls drawn over
 * it. The landingDesign value picks one of three layouts. FULL_MODAL_ACCOUNT_CREATION gets a
 * compact panel at the bottom, OLD_DESIGN gets an email button above icon-only social buttons, and
 * any other value gets three full-width labelled buttons. Every user action leaves through the
 * callback parameters. The only state held here is whether video playback failed; the player's
 * onError sets it, and the next recomposition swaps to the static background.
 */
package se.talrolor.garraro.ui.onboarding.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.ExoPlayerView
import se.talrolor.garraro.ui.components.ForcedSecondaryColorStyle
import se.talrolor.garraro.ui.components.HyperLinkText
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.PrimaryButtonState
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.SecondaryButtonState
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.captionTextStyle
import se.talrolor.garraro.ui.onboarding.LandingDesign

/**
 * isLoading does not hide anything; it puts the buttons in their disabled state and, in the
 * non-modal layouts, dims and blocks the sign-in link.
 */
@Composable
fun LandingScreen(
  landingDesign: LandingDesign,
  landingScreenVideoURL: String,
  isLoading: Boolean,
  onContinueWithGoogle: () -> Unit,
  onContinueWithFacebook: () -> Unit,
  onSignUpClicked: () -> Unit,
  onSignInClicked: () -> Unit,
  onLinkClicked: (String) -> Unit,
) {
  // The player's onError is the only writer, and it only ever sets this to true, so a failure
  // lasts as long as this composition. Because it is held with remember, it starts again at false
  // if the screen leaves composition and comes back.
  var videoPlayerError by remember { mutableStateOf(false) }

  // The video is dropped for the static background once playback has failed.
  val showVideo = landingDesign.hasVideoBackground() && !videoPlayerError

  // Shared by the three headline lines so they render as one block of white 36sp extra-bold text.
  val textStyle =
    TextStyle(Color.White, fontSize = 36.sp, fontWeight = FontWeight.ExtraBold)

  // With video showing, the Box uses colorDark, the same colour passed as the player's
  // backgroundColor, so the area below the video blends with the player. Otherwise it uses the
  // landing page colour behind the static imagery.
  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(
        if (showVideo) colorResource(id = R.color.colorDark)
        else colorResource(id = R.color.landing_page_background)
      ),
  ) {
    if (showVideo) {
      // aspectRatio(0.75f) makes width divided by height equal 0.75, so a 360dp-wide screen gives
      // a 480dp-tall player pinned to the top. onError flips videoPlayerError, which turns
      // showVideo false and removes this player on the next recomposition.
      ExoPlayerView(
        videoUrl = landingScreenVideoURL,
        backgroundColor = R.color.colorDark,
        modifier = Modifier
          .fillMaxWidth()
          .aspectRatio(0.75f),
        loop = true,
        0f,
        onError = {
          videoPlayerError = true
        }
      )
    }

    // This panel is aligned to the bottom of the Box and drawn after the player, so it overlays
    // the lower part of any video.
    if (landingDesign == LandingDesign.FULL_MODAL_ACCOUNT_CREATION) {
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .align(Alignment.BottomCenter),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        // The image appears only after playback has failed. A design without a video background
        // gets no image in this branch, only the Box's background colour. weight(1f) lets the
        // image take the height left above the logo and buttons.
        if (videoPlayerError) {
          Image(
            painter = painterResource(id = R.drawable.landing_background),
            contentDescription = null,
            modifier = Modifier.weight(1f),
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.Crop,
          )
        }

        Image(
          painter = painterResource(id = R.drawable.garraro_logo_with_text),
          contentDescription = null,
          modifier = Modifier
            .height(56.dp)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
        )

        Spacer(modifier = Modifier.size(24.dp))

        // The disabled state while isLoading stops a second sign-up from starting during an
        // ongoing operation.
        PrimaryButton(
          onClick = {
            onSignUpClicked()
          }, ButtonType.NoIcon(R.string.join_for_free), modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp), state = if (isLoading) PrimaryButtonState.DISABLED
          else PrimaryButtonState.DEFAULT
        )

        Spacer(modifier = Modifier.size(24.dp))

        Text(
          text = stringResource(id = R.string.have_an_account),
          style = bodyTextStyle(WeightStyle.REGULAR, R.color.colorWhite),
        )

        // clip comes before clickable so the press ripple stays inside the 12dp rounded corners.
        Box(
          modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            .height(48.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable { onSignInClicked() },
        ) {
          Text(
            text = stringResource(id = R.string.log_in),
            style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.colorPrimary),
            modifier = Modifier.align(Alignment.Center)
          )
        }
      }
    } else {
      // In the non-modal layouts the Column fills the screen. The top Box gets weight(1f), so it
      // receives whatever height the buttons, sign-in link and legal text leave over.
      Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {

        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
          // With video showing, the static background stays in the layout but is drawn with alpha
          // 0. The video behind it shows through, and sizing does not change between the two
          // states.
          Image(
            painter = painterResource(id = R.drawable.landing_background),
            contentDescription = null,
            modifier = Modifier
              .fillMaxSize()
              .alpha(if (showVideo) 0f else 1f),
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.Crop,
          )

          // The logo shrinks from 48dp to 32dp when video is showing, and always sits 32dp below
          // the top of the area.
          Image(
            painter = painterResource(id = R.drawable.garraro_logo_with_text),
            contentDescription = null,
            modifier = Modifier
              .padding(top = 32.dp)
              .height(if (showVideo) 32.dp else 48.dp)
              .align(Alignment.TopCenter),
          )
          // The headline row keeps its 150dp height and its 32dp gap above the buttons even when
          // alpha hides it over a video.
          Row(modifier =
          Modifier
            .align(Alignment.BottomStart)
            .padding(start = 4.dp, bottom = 32.dp)
            .height(150.dp)
            .alpha(if (showVideo) 0f else 1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
          ) {
            // FillHeight scales the line image to the full 150dp row height, so it spans all three
            // headline lines.
            Image(
              painter = painterResource(id = R.drawable.glowing_line),
              contentDescription = null,
              modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.CenterVertically),
              contentScale = ContentScale.FillHeight,
            )
            Column(
              modifier = Modifier.align(Alignment.CenterVertically),
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.Start
            ) {
              // The headline is built from three separate string resources, one word per line,
              // rather than one wrapped string.
              Text(
                text = stringResource(id = R.string.begin),
                style = textStyle
              )
              Text(
                text = stringResource(id = R.string.your),
                style = textStyle
              )
              Text(
                text = stringResource(id = R.string.journey),
                style = textStyle
              )
            }
          }
        }
        // Only OLD_DESIGN gets the email button as a primary button with social logins as
        // icon-only buttons. All other non-modal designs use the list of full-width secondary
        // buttons below.
        if (landingDesign == LandingDesign.OLD_DESIGN) {
          Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
          ) {
            PrimaryButton(
              onClick = {
                onSignUpClicked()
              }, ButtonType.IconAndLabel(
                R.string.sign_up_with_email,
                R.drawable.email_icon_white_24
              ), modifier = Modifier.fillMaxWidth(), state = if (isLoading) PrimaryButtonState.DISABLED
              else PrimaryButtonState.DEFAULT
            )
            // The two 1dp-tall boxes each take weight(1f), so they split the width left after the
            // padded text equally and form a divider on both sides of it.
            Row(
              horizontalArrangement = Arrangement.Start,
              verticalAlignment = Alignment.Top,
            ) {
              Box(
                modifier = Modifier
                  .height(1.dp)
                  .weight(1f)
                  .align(Alignment.CenterVertically)
                  .background(colorResource(id = R.color.orange_transparent_20))
              )

              Text(
                text = stringResource(id = R.string.or_continue_with),
                style = bodyTextStyle(WeightStyle.REGULAR, R.color.white_text_subtitle),
                modifier = Modifier.padding(horizontal = 16.dp),
              )

              Box(
                modifier = Modifier
                  .height(1.dp)
                  .weight(1f)
                  .align(Alignment.CenterVertically)
                  .background(colorResource(id = R.color.orange_transparent_20))
              )
            }
            // The icon buttons keep their own size and are centred as a group with 40dp between
            // them.
            Row(
              modifier = Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.spacedBy(40.dp, Alignment.CenterHorizontally),
              verticalAlignment = Alignment.Top,
            ) {
              // LIGHT and FACEBOOK styles give each icon button its own look in this layout,
              // unlike the uniform DARK style of the other list.
              SecondaryButton(
                onClick = {
                  onContinueWithGoogle()
                }, ButtonType.NoLabel(drawableId = R.drawable.google_logo),
                state = if (isLoading) SecondaryButtonState.DISABLED else SecondaryButtonState.DEFAULT,
                forcedStyle = ForcedSecondaryColorStyle.LIGHT,
              )
              SecondaryButton(
                onClick = {
                  onContinueWithFacebook()
                }, ButtonType.NoLabel(drawableId = R.drawable.facebook_logo),
                state = if (isLoading) SecondaryButtonState.DISABLED else SecondaryButtonState.DEFAULT,
                forcedStyle = ForcedSecondaryColorStyle.FACEBOOK,
              )
            }
          }
        } else {
          Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
          ) {
            // All three buttons here are full width and use the DARK style, with email sign-up
            // last instead of first.
            SecondaryButton(
              onClick = {
                onContinueWithGoogle()
              }, ButtonType.IconAndLabel(
                R.string.continue_with_google,
                R.drawable.google_logo
              ), modifier = Modifier.fillMaxWidth(),
              state = if (isLoading) SecondaryButtonState.DISABLED else SecondaryButtonState.DEFAULT,
              forcedStyle = ForcedSecondaryColorStyle.DARK
            )
            SecondaryButton(
              onClick = {
                onContinueWithFacebook()
              }, ButtonType.IconAndLabel(
                R.string.continue_with_facebook,
                R.drawable.facebook_logo_color_24
              ), modifier = Modifier.fillMaxWidth(),
              state = if (isLoading) SecondaryButtonState.DISABLED else SecondaryButtonState.DEFAULT,
              forcedStyle = ForcedSecondaryColorStyle.DARK
            )
            SecondaryButton(
              onClick = {
                onSignUpClicked()
              }, ButtonType.IconAndLabel(
                R.string.sign_up_with_email,
                R.drawable.email_icon_white_24
              ), modifier = Modifier.fillMaxWidth(),
              state = if (isLoading) SecondaryButtonState.DISABLED else SecondaryButtonState.DEFAULT,
              forcedStyle = ForcedSecondaryColorStyle.DARK
            )
          }
        }
        // The click handler checks isLoading itself, so taps during loading are ignored while the
        // 0.5 alpha signals the disabled look. alpha comes after clip and clickable, so it fades
        // only the drawn content.
        Box(
          modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable {
              if (!isLoading) {
                onSignInClicked()
              }
            }
            .alpha(if (isLoading) 0.5f else 1f),
          contentAlignment = Alignment.Center
        ) {
          // The result is the already_have_an_account text plus a space plus the log_in text, with
          // only the log_in part recoloured and made semi-bold. For example, a 16-character prefix
          // becomes a 23-character string with a 6-character label, and the style span covers
          // indices 17 to 23.
          val text = buildAnnotatedString {
            val signInString =
              "${stringResource(id = R.string.already_have_an_account)} " +
                  stringResource(id = R.string.log_in)
            val logInString =
              stringResource(id = R.string.log_in)
            // signInString always ends with logInString, so indexOf never returns -1. It returns
            // the first match, though, so if the prefix already contains the log_in text, the
            // earlier occurrence is the one styled.
            val start = signInString.indexOf(logInString)
            append(signInString)
            addStyle(
              style = SpanStyle(
                color = colorResource(id = R.color.colorPrimary),
                fontWeight = FontWeight(WeightStyle.SEMI_BOLD.fontWeight)
              ),
              start = start,
              end = start + logInString.length
            )
          }
          Text(
            text = text,
            style = bodyTextStyle(WeightStyle.REGULAR, R.color.colorWhite),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(8.dp)
          )
        }
        // HyperLinkText receives the whole sentence plus a map from each link's visible label to
        // its URL resource, so those labels are expected to occur within agreString.
        val agreString = stringResource(id = R.string.by_continuing_tos_pp)
        val linksMap = mapOf(
          stringResource(id = R.string.terms_of_use) to
              stringResource(id = R.string.url_terms_of_service),
          stringResource(id = R.string.privacy_policy) to
              stringResource(id = R.string.url_privacy_policy)
        )
        // Clicks on a link are forwarded unchanged to the screen's onLinkClicked callback.
        HyperLinkText(
          modifier = Modifier.align(Alignment.CenterHorizontally),
          fullText = agreString,
          linksMap = linksMap,
          false,
          style = captionTextStyle(R.color.white_text_subtitle),
          textAlign = TextAlign.Center,
          linkColor = Color.White,
          onLinkClicked = { link -> onLinkClicked(link) }
        )
        // The padding gives this empty Spacer a 16dp height, leaving a gap below the legal text at
        // the bottom of the screen.
        Spacer(modifier = Modifier.padding(bottom = 16.dp))
      }
    }
  }
}

@Composable
@Preview
private fun LandingScreenPreview() {
  // The preview renders the SOCIAL_LOGIN_IMAGE design with loading off and every callback a no-op.
  LandingScreen(
    LandingDesign.SOCIAL_LOGIN_IMAGE,
    ""
  , false, {}, {}, {}, {}, {})
}
