package app.di.session;

import app.feedback.FeedbackRepository;

/**
 * Every get() builds a new FeedbackUseCase and asks the repository provider again each time.
 * Nothing is cached here.
 */
public final class SessionWrapperFactory implements ae.d_2<FeedbackUseCase> {

    public final je.a_2<FeedbackRepository> provider;

    public SessionWrapperFactory(je.a_2<FeedbackRepository> provider) {
        this.provider = provider;
    }

    public static SessionWrapperFactory create(je.a_2<FeedbackRepository> provider) {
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
