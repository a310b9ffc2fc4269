package app.survey2;

import ae.d_2;
import app.coroutines2.CoroutineContextProvider;
import je.a_2;
import survey.SurveyAnswerUseCase;
import survey.SurveyModelUseCase;

/**
 * Builds SurveyViewModel from three providers. Every get() creates a fresh view model, and nothing
 * is cached.
 */
public final class ControllerFactory implements d_2<SurveyViewModel> {
  public final a_2<CoroutineContextProvider> firstProvider;

  public final a_2<SurveyModelUseCase> secondProvider;

  public final a_2<SurveyAnswerUseCase> thirdProvider;

  public ControllerFactory(a_2<CoroutineContextProvider> firstProvider, a_2<SurveyModelUseCase> secondProvider, a_2<SurveyAnswerUseCase> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static ControllerFactory create(a_2<CoroutineContextProvider> firstProvider, a_2<SurveyModelUseCase> secondProvider, a_2<SurveyAnswerUseCase> thirdProvider) {
    return new ControllerFactory(firstProvider, secondProvider, thirdProvider);
  }

  /**
   * The order is context provider, model use case, answer use case, the same order the
   * SurveyViewModel constructor takes.
   */
  public static SurveyViewModel newInstance(CoroutineContextProvider contextProvider, SurveyModelUseCase surveyUseCase, SurveyAnswerUseCase answerUseCase) {
    return new SurveyViewModel(contextProvider, surveyUseCase, answerUseCase);
  }

  @Override
  public SurveyViewModel get() {
    // Providers are queried in field order, first to third, on each call.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
