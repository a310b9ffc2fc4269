/*
 * Creates SurveyViewModel objects for Dagger from three providers: the coroutine context, the
 * survey model use case and the survey answer use case. get() reads each provider once per call
 * and hands the three values to newInstance, which constructs a new view model.
 */
package app.survey2;

import dagger.internal.Factory;
import app.coroutines2.CoroutineContextProvider;
import javax.inject.Provider;
import survey.SurveyAnswerUseCase;
import survey.SurveyModelUseCase;

public final class ControllerFactory implements Factory<SurveyViewModel> {
  public final Provider<CoroutineContextProvider> firstProvider;

  public final Provider<SurveyModelUseCase> secondProvider;

  public final Provider<SurveyAnswerUseCase> thirdProvider;

  public ControllerFactory(Provider<CoroutineContextProvider> firstProvider, Provider<SurveyModelUseCase> secondProvider, Provider<SurveyAnswerUseCase> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static ControllerFactory create(Provider<CoroutineContextProvider> firstProvider, Provider<SurveyModelUseCase> secondProvider, Provider<SurveyAnswerUseCase> thirdProvider) {
    return new ControllerFactory(firstProvider, secondProvider, thirdProvider);
  }

  /**
   * Parameters arrive in the same order as the providers. The two use cases have different types,
   * so mixing them up fails at compile time rather than at runtime.
   */
  public static SurveyViewModel newInstance(CoroutineContextProvider contextProvider, SurveyModelUseCase surveyUseCase, SurveyAnswerUseCase answerUseCase) {
    return new SurveyViewModel(contextProvider, surveyUseCase, answerUseCase);
  }

  @Override
  public SurveyViewModel get() {
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
