package se.talrolor.garraro.ui.permission

private object SkipDialogPreviewDismiss : () -> Unit {
    override fun invoke() {}
}
