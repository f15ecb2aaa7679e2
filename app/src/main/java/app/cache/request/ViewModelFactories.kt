/*
 * Builds the app's Koin dependency graph. Two modules are filled in by function objects that
 * register definitions, and `factories` bundles both for startup. One RemoteDataSource is shared
 * by both repositories, and each view model takes its repository from the scope when it is
 * created. Lookups go through Scope.get only at creation time, so the order of registration inside
 * a module does not matter.
 */
@file:JvmName("ViewModelFactories")

package app.cache.request

import app.repo.FeedbackRepository
import app.repo.MainRepository
import app.repo.remote.RemoteDataSource
import com.ly.wifi.kyushu.viewmodel.FeedbackViewModel
import com.ly.wifi.kyushu.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * The module body is a function object rather than a lambda, and module runs it with the new
 * Module as receiver.
 */
val viewModelModule = module(moduleDeclaration = RegisterViewModels)
val repositoryModule = module(moduleDeclaration = RegisterFactories)
/**
 * Load both modules together, because the view model definitions resolve repositories from
 * repositoryModule.
 */
val factories = listOf(viewModelModule, repositoryModule)

private object RegisterFactories : Function1<Module, Unit> {

    override fun invoke(receiver: Module) {
        registerFactories(receiver)
    }

    private inline fun registerFactories(receiver: Module) {
        // single keeps one instance per Koin container, so both repositories receive the same
        // RemoteDataSource.
        receiver.single<RemoteDataSource>(definition = RemoteDataSourceFactory)

        receiver.single<FeedbackRepository>(definition = FeedbackRepositoryFactory)

        receiver.single<MainRepository>(definition = MainRepositoryFactory)
    }
}


private object RegisterViewModels : Function1<Module, Unit> {

    override fun invoke(receiver: Module) {
        registerViewModels(receiver)
    }

    private inline fun registerViewModels(receiver: Module) {
        // viewModel definitions return instances bound to the caller's Android ViewModel
        // lifecycle, not container-wide singletons.
        receiver.viewModel<FeedbackViewModel>(definition = FeedbackViewModelFactory)

        receiver.viewModel<MainViewModel>(definition = MainViewModelFactory)
    }
}

private object RemoteDataSourceFactory : Function2<Scope, DefinitionParameters, RemoteDataSource> {

    /**
     * This factory and every factory below ignore the definition parameters and take their
     * dependencies only from the scope.
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): RemoteDataSource {
        return RemoteDataSource()
    }
}

private object FeedbackRepositoryFactory : Function2<Scope, DefinitionParameters, FeedbackRepository> {

    override fun invoke(receiver: Scope, parameters: DefinitionParameters): FeedbackRepository {
        return FeedbackRepository(receiver.get<RemoteDataSource>())
    }
}

private object MainRepositoryFactory : Function2<Scope, DefinitionParameters, MainRepository> {

    override fun invoke(receiver: Scope, parameters: DefinitionParameters): MainRepository {
        return MainRepository(receiver.get<RemoteDataSource>())
    }
}

private object FeedbackViewModelFactory : Function2<Scope, DefinitionParameters, FeedbackViewModel> {

    override fun invoke(receiver: Scope, parameters: DefinitionParameters): FeedbackViewModel {
        return FeedbackViewModel(receiver.get<FeedbackRepository>())
    }
}

private object MainViewModelFactory : Function2<Scope, DefinitionParameters, MainViewModel> {

    override fun invoke(receiver: Scope, parameters: DefinitionParameters): MainViewModel {
        return MainViewModel(receiver.get<MainRepository>())
    }
}
