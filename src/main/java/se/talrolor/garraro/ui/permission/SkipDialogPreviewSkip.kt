package se.talrolor.garraro.ui.permission

private object SkipDialogPreviewSkip : () -> Unit {
    override fun invoke() {}
}
