// Stand-in for Intercom SDK internals (see io/intercom/android/sdk/Intercom.java): a plain one. The
// code reaches them only through R8 names of the SDK's internals (lambda bodies, outlined
// helpers, compiled Compose functions); each does nothing here.
package io.intercom.android.sdk.survey.ui.questiontype.choice;

public class MultipleChoiceQuestionKt {
    public static Object f(io.intercom.android.sdk.survey.ui.models.Answer p0, Object p1, String p2) {
        return null;
    }
}
