/*
 * Wires the database component. The builder requires both a DbModule and a LoaderModule, and the
 * constructor turns them into two memoizing providers. One members injector per injectable type is
 * then created once from those providers. Each inject(...) call hands its target to the matching
 * injector. Because the DaoSession and DataLoader providers are wrapped in DoubleCheck, each one
 * builds its object lazily on the first get() and returns that same object for the life of this
 * component instance. Separate component instances do not share these objects.
 */
package com.drabevik.skynet.dependency_injection.components;

import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.activities.MainActivity_MembersInjector;
import com.drabevik.skynet.adapters.ContainerSlotsAdapter;
import com.drabevik.skynet.adapters.ContainerSlotsAdapter_MembersInjector;
import com.drabevik.skynet.adapters.FillLevelReportItemAdapter;
import com.drabevik.skynet.adapters.FillLevelReportItemAdapter_MembersInjector;
import com.drabevik.skynet.adapters.PlansAdapter;
import com.drabevik.skynet.adapters.PlansAdapter_MembersInjector;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.dependency_injection.modules.DbModule;
import com.drabevik.skynet.dependency_injection.modules.DbModule_ProvideDaoSessionFactory;
import com.drabevik.skynet.dependency_injection.modules.LoaderModule;
import com.drabevik.skynet.dependency_injection.modules.LoaderModule_ProvideDataLoaderFactory;
import com.drabevik.skynet.fragments.BreakFragment;
import com.drabevik.skynet.fragments.BreakFragment_MembersInjector;
import com.drabevik.skynet.fragments.FillLevelReportDialogFragment;
import com.drabevik.skynet.fragments.FillLevelReportDialogFragment_MembersInjector;
import com.drabevik.skynet.fragments.PlanDetailsDialogFragment;
import com.drabevik.skynet.fragments.PlanDetailsDialogFragment_MembersInjector;
import com.drabevik.skynet.fragments.PlanEndingFragment;
import com.drabevik.skynet.fragments.PlanEndingFragment_MembersInjector;
import com.drabevik.skynet.fragments.PlanFragment;
import com.drabevik.skynet.fragments.PlanFragment_MembersInjector;
import com.drabevik.skynet.fragments.PlanQuitDialogFragment;
import com.drabevik.skynet.fragments.PlanQuitDialogFragment_MembersInjector;
import com.drabevik.skynet.fragments.PlansFragment;
import com.drabevik.skynet.fragments.PlansFragment_MembersInjector;
import com.drabevik.skynet.fragments.SiteFragment;
import com.drabevik.skynet.fragments.SiteFragment_MembersInjector;
import com.drabevik.skynet.loaders.DataLoader;
import com.drabevik.skynet.loaders.OneApiDataLoader;
import com.drabevik.skynet.loaders.OneApiDataLoader_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDbComponent implements DbComponent {
  /**
   * Memoizing provider for the DaoSession: the first get() runs DbModule.provideDaoSession, which
   * opens the database, and later calls return the same session, so the database is opened at most
   * once per component.
   */
  private Provider<DaoSession> provideDaoSessionProvider;

  /**
   * Same memoization for the DataLoader: LoaderModule constructs one OneApiDataLoader on first
   * use, and it is reused afterwards.
   */
  private Provider<DataLoader> provideDataLoaderProvider;

  /**
   * Injector fields are assigned once in initialize and never reassigned, so each inject overload
   * reuses the same injector.
   */
  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<PlansFragment> plansFragmentMembersInjector;

  private MembersInjector<PlanFragment> planFragmentMembersInjector;

  private MembersInjector<SiteFragment> siteFragmentMembersInjector;

  private MembersInjector<PlansAdapter> plansAdapterMembersInjector;

  private MembersInjector<FillLevelReportItemAdapter> fillLevelReportItemAdapterMembersInjector;

  private MembersInjector<ContainerSlotsAdapter> containerSlotsAdapterMembersInjector;

  private MembersInjector<FillLevelReportDialogFragment>
      fillLevelReportDialogFragmentMembersInjector;

  private MembersInjector<OneApiDataLoader> oneApiDataLoaderMembersInjector;

  private MembersInjector<BreakFragment> breakFragmentMembersInjector;

  private MembersInjector<PlanEndingFragment> planEndingFragmentMembersInjector;

  private MembersInjector<PlanQuitDialogFragment> planQuitDialogFragmentMembersInjector;

  private MembersInjector<PlanDetailsDialogFragment> planDetailsDialogFragmentMembersInjector;

  /**
   * Reached only through Builder.build(), which has already checked that both modules are present.
   */
  private DaggerDbComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The two providers must be assigned before any injector, because every injector created
   * afterwards captures them; reordering would hand null providers to the injectors.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideDaoSessionProvider =
        DoubleCheck.provider(DbModule_ProvideDaoSessionFactory.create(builder.dbModule));

    this.provideDataLoaderProvider =
        DoubleCheck.provider(LoaderModule_ProvideDataLoaderFactory.create(builder.loaderModule));

    // MainActivity and PlansFragment take both providers, and the argument order differs between
    // the two create calls because each follows its own injector's parameter order.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(provideDaoSessionProvider, provideDataLoaderProvider);

    this.plansFragmentMembersInjector =
        PlansFragment_MembersInjector.create(provideDataLoaderProvider, provideDaoSessionProvider);

    // This and all the remaining injectors, including the one for OneApiDataLoader, take only the
    // DaoSession provider.
    this.planFragmentMembersInjector = PlanFragment_MembersInjector.create(provideDaoSessionProvider);

    this.siteFragmentMembersInjector = SiteFragment_MembersInjector.create(provideDaoSessionProvider);

    this.plansAdapterMembersInjector = PlansAdapter_MembersInjector.create(provideDaoSessionProvider);

    this.fillLevelReportItemAdapterMembersInjector =
        FillLevelReportItemAdapter_MembersInjector.create(provideDaoSessionProvider);

    this.containerSlotsAdapterMembersInjector =
        ContainerSlotsAdapter_MembersInjector.create(provideDaoSessionProvider);

    this.fillLevelReportDialogFragmentMembersInjector =
        FillLevelReportDialogFragment_MembersInjector.create(provideDaoSessionProvider);

    this.oneApiDataLoaderMembersInjector =
        OneApiDataLoader_MembersInjector.create(provideDaoSessionProvider);

    this.breakFragmentMembersInjector = BreakFragment_MembersInjector.create(provideDaoSessionProvider);

    this.planEndingFragmentMembersInjector =
        PlanEndingFragment_MembersInjector.create(provideDaoSessionProvider);

    this.planQuitDialogFragmentMembersInjector =
        PlanQuitDialogFragment_MembersInjector.create(provideDaoSessionProvider);

    this.planDetailsDialogFragmentMembersInjector =
        PlanDetailsDialogFragment_MembersInjector.create(provideDaoSessionProvider);
  }

  /**
   * Overloads are picked by the argument's static type, so a subclass instance is routed to the
   * injector of the nearest supertype listed here.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(PlansFragment plansFragment) {
    plansFragmentMembersInjector.injectMembers(plansFragment);
  }

  @Override
  public void inject(PlanFragment planFragment) {
    planFragmentMembersInjector.injectMembers(planFragment);
  }

  @Override
  public void inject(SiteFragment siteFragment) {
    siteFragmentMembersInjector.injectMembers(siteFragment);
  }

  @Override
  public void inject(PlansAdapter plansAdapter) {
    plansAdapterMembersInjector.injectMembers(plansAdapter);
  }

  @Override
  public void inject(FillLevelReportItemAdapter fillLevelReportItemAdapter) {
    fillLevelReportItemAdapterMembersInjector.injectMembers(fillLevelReportItemAdapter);
  }

  @Override
  public void inject(ContainerSlotsAdapter containerSlotsAdapter) {
    containerSlotsAdapterMembersInjector.injectMembers(containerSlotsAdapter);
  }

  @Override
  public void inject(FillLevelReportDialogFragment fillLevelReportDialogFragment) {
    fillLevelReportDialogFragmentMembersInjector.injectMembers(fillLevelReportDialogFragment);
  }

  @Override
  public void inject(OneApiDataLoader oneApiDataLoader) {
    oneApiDataLoaderMembersInjector.injectMembers(oneApiDataLoader);
  }

  @Override
  public void inject(BreakFragment breakFragment) {
    breakFragmentMembersInjector.injectMembers(breakFragment);
  }

  @Override
  public void inject(PlanEndingFragment planEndingFragment) {
    planEndingFragmentMembersInjector.injectMembers(planEndingFragment);
  }

  @Override
  public void inject(PlanQuitDialogFragment planQuitDialogFragment) {
    planQuitDialogFragmentMembersInjector.injectMembers(planQuitDialogFragment);
  }

  @Override
  public void inject(PlanDetailsDialogFragment planDetailsDialogFragment) {
    planDetailsDialogFragmentMembersInjector.injectMembers(planDetailsDialogFragment);
  }

  /**
   * Collects the two modules. Both setters reject null at once and build() rejects a missing
   * module, so a component can exist only with both modules set.
   */
  public static final class Builder {
    private DbModule dbModule;

    private LoaderModule loaderModule;

    private Builder() {
    }

    /**
     * Example: builder().dbModule(m).build() throws an IllegalStateException naming LoaderModule,
     * because the DbModule check passes and the LoaderModule check fails; with neither module set,
     * the DbModule message comes first.
     */
    public DbComponent build() {
      if (dbModule == null) {
        throw new IllegalStateException(DbModule.class.getCanonicalName() + " must be set");
      }
      if (loaderModule == null) {
        throw new IllegalStateException(LoaderModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerDbComponent(this);
    }

    /**
     * Calling a setter twice keeps the last module; nothing is created until build().
     */
    public Builder dbModule(DbModule dbModule) {
      this.dbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder loaderModule(LoaderModule loaderModule) {
      this.loaderModule = Preconditions.checkNotNull(loaderModule);
      return this;
    }
  }
}
