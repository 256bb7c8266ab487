/*
 * Keeps one shared, ordered list of five modules and drives them through the app lifecycle calls
 * attach, create and login, plus a later create pass once privacy consent is given. Each module is
 * wrapped in the nested BaseModule. The wrapper records whether attach or create has already run,
 * catches any Throwable from the wrapped module and reports it to InitExceptionHelper, and logs
 * the time taken. The manager loops skip modules that were already handled and main-process-only
 * modules when running in another process. The attach and create loops also skip modules that need
 * consent while it is missing.
 */
package com.jaltabex.lxy.appkit.modulemanager;

import android.app.Application;

import com.jaltabex.lxy.appkit.modulemanager.module.ADSDKModule;
import com.jaltabex.lxy.appkit.modulemanager.module.BatteryCanaryModule;
import com.jaltabex.lxy.appkit.modulemanager.module.FloatModule;
import com.jaltabex.lxy.appkit.modulemanager.module.IModule;
import com.jaltabex.lxy.appkit.modulemanager.module.PlayerModule;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.tk.kernel.jvm.CurrentTime;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger2;
import unnamed.ProcessUtils;
import unnamed.TimeCostFormatter;

public class ModuleInitManager {

    /**
     * Eager singleton, so every caller of getInstance shares one module list and the same attach
     * and create flags.
     */
    private static final ModuleInitManager self = new ModuleInitManager();
    private List<BaseModule> modules;
    private ModuleInitManager() {
        modules = new ArrayList<>(8);
        // Insertion order sets the order in which every loop calls the modules. This first entry
        // is the module-package class also named BaseModule, wrapped by the nested BaseModule.
        modules.add(new BaseModule(new com.jaltabex.lxy.appkit.modulemanager.module.BaseModule()));
        modules.add(new BaseModule(new BatteryCanaryModule()));
        modules.add(new BaseModule(new ADSDKModule()));
        modules.add(new BaseModule(new PlayerModule()));
        modules.add(new BaseModule(new FloatModule()));
    }


    public static ModuleInitManager getInstance() {
        return self;
    }

    /**
     * The consent flag is read fresh on each call, so a module skipped at attach can still pass
     * the check at create if consent arrives in between.
     */
    private boolean isPrivacyAgree() {
        return Global.getAppManager()
                .getDeviceInfo()
                .isPrivacyAgreed();
    }

    /**
     * Runs create for modules that were not created yet and has no consent check, since consent
     * now holds. Attach is not replayed, so a module skipped at attach for lack of consent only
     * ever receives create.
     */
    public void onPrivacyAgree(Application application) {
        for (BaseModule module : modules) {
            if (BaseModule.isApplicationCreated(module)) {
                // 已经执行过onApplicationCreate方法的module，表示已经初始化过了，因此不需要重复执行初始化
                continue;
            }
            if (module.isOnlyInitOnMainProcess() && !ProcessUtils.isMainProcess(application)) {
                continue;
            }
            module.onApplicationCreate(application);
        }
    }

    public void onApplicationAttach(Application application) {
        for (BaseModule module : modules) {
            if (BaseModule.isApplicationAttached(module)) {
                continue;
            }
            if (module.isOnlyInitOnMainProcess() && !ProcessUtils.isMainProcess(application)) {
                continue;
            }
            // The skip leaves the attached flag false, so a later onApplicationAttach call tries
            // this module again.
            if (module.isNeedCheckPrivacyAgree() && !isPrivacyAgree()) {
                continue;
            }
            module.onApplicationAttach(application);
        }
    }

    public void onApplicationCreate(Application application) {
        for (BaseModule module : modules) {
            if (BaseModule.isApplicationCreated(module)) {
                // 已经执行过onApplicationCreate方法的module，表示已经初始化过了，因此不需要重复执行初始化
                continue;
            }
            if (module.isOnlyInitOnMainProcess() && !ProcessUtils.isMainProcess(application)) {
                continue;
            }
            if (module.isNeedCheckPrivacyAgree() && !isPrivacyAgree()) {
                continue;
            }
            module.onApplicationCreate(application);
        }
    }
    /**
     * Unlike the other loops, this one applies no process, consent or already-ran check, so every
     * module gets onLogin on each call.
     */
    public void onLogin() {
        for (BaseModule module : modules) {
            module.onLogin();
        }
    }
    public static class BaseModule implements IModule {
        public static final String TAG = "LXINIT_BaseModule";
        private IModule module;
        /**
         * Both flags are set before the wrapped call runs, so a module that throws still counts as
         * done and is never retried.
         */
        private boolean hasApplicationCreated = false;
        private boolean hasApplicationAttached = false;

        public BaseModule(IModule module) {
            this.module = module;
        }

        /**
         * Static readers take the wrapper as an argument and are used only by the manager loops to
         * skip finished work.
         */
        public static boolean isApplicationAttached(BaseModule module) {
            return module.hasApplicationAttached;
        }

        public static boolean isApplicationCreated(BaseModule module) {
            return module.hasApplicationCreated;
        }

        @Override
        public boolean isOnlyInitOnMainProcess() {
            return module.isOnlyInitOnMainProcess();
        }

        @Override
        public boolean isNeedCheckPrivacyAgree() {
            return module.isNeedCheckPrivacyAgree();
        }

        @Override
        public void onLogin() {
            // Start time in milliseconds; TimeCostFormatter.format(t) turns it into the elapsed
            // cost for the log line below.
            long t = CurrentTime.getMillis();
            try {
                module.onLogin();
            } catch (Throwable e){
                e.printStackTrace();
                // The report key joins the type prefix and class name without a separator, for
                // example
                // "TYPE_MODULE_LOGINcom.jaltabex.lxy.appkit.modulemanager.module.PlayerModule".
                InitExceptionHelper.onException("TYPE_MODULE_LOGIN" + module.getClass().getName(), e);
            }
            Logger2.info(TAG, "module name=" + module.getClass().getName() + " onLogin cost" + TimeCostFormatter.format(t));
        }

        @Override
        public void onApplicationAttach(Application application) {
            // Unlike create and login, attach is not timed or logged; only failures are reported.
            hasApplicationAttached = true;
            try {
                module.onApplicationAttach(application);
            } catch (Throwable e){
                e.printStackTrace();
                InitExceptionHelper.onException("TYPE_MODULE_ATTACH" + module.getClass().getName(), e);
            }
        }

        @Override
        public void onApplicationCreate(Application application) {
            // Create is logged even after a failure, because the catch block swallows the
            // Throwable before the log line runs.
            hasApplicationCreated = true;
            long t = CurrentTime.getMillis();
            try {
                module.onApplicationCreate(application);
            } catch (Throwable e){
                e.printStackTrace();
                InitExceptionHelper.onException("TYPE_MODULE_CREATE" + module.getClass().getName(), e);
            }
            Logger2.info(TAG, "module name=" + module.getClass().getName() + " init cost" + TimeCostFormatter.format(t));
        }
    }
}
