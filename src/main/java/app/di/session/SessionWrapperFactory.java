/*
 * Supplies a FeedbackUseCase built around a FeedbackRepository. The get method asks the stored
 * provider for the repository each time and hands it to newInstance, so every call yields a new
 * use case object.
 */
package app.di.session;

import app.feedback.FeedbackRepository;

public final class SessionWrapperFactory implements dagger.internal.Factory<FeedbackUseCase> {

    public final javax.inject.Provider<FeedbackRepository> provider;

    public SessionWrapperFactory(javax.inject.Provider<FeedbackRepository> provider) {
        this.provider = provider;
    }

    public static SessionWrapperFactory create(javax.inject.Provider<FeedbackRepository> provider) {
        return new SessionWrapperFactory(provider);
    }

    public static FeedbackUseCase newInstance(FeedbackRepository feedbackRepository) {
        return new FeedbackUseCase(feedbackRepository);
    }

    @Override
    public FeedbackUseCase get() {
        return newInstance(provider.get());
    }
}
