/*
 * Wraps one untyped target object with an integer kind, so that one class can serve many unrelated
 * interfaces. The constructors choose the kind and build the target. Each interface method casts
 * the target to the type it needs, so a caller must only call methods that match the target it
 * built; any other call fails with ClassCastException. The kind changes behaviour only in equals,
 * hashCode and toString, which delegate to the target for kind 23. The methods cover menu hover
 * timing, fragment result delivery, content builders, crypto provider selection, key serialization
 * and a state flow that only moves forward.
 */
package unnamed;

import android.content.ClipData;
import android.graphics.Rect;
import android.hardware.camera2.CameraDevice;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class TaggedHolder
    implements MenuCallback,
        ContentBuilder,
        HoverListener,
        ProviderPolicy,
        ValueMapper,
        CompleterResolver,
        ResultCallback,
        ActivityResultListener,
        InstanceFactory,
        Component,
        MenuItemClickListener {

  /**
   * Created lazily by getInstance with kind 0. The int constructor has no case 0, so this shared
   * holder's target stays null.
   */
  public static TaggedHolder instance;

  public static final Options EMPTY_OPTIONS = new Options(0, false, false, 0, 0);
  /**
   * Shared factories reused by the int constructor: fallbackFactory stands in when the reflective
   * lookup in case 1 fails, and defaultEntry is the second source in case 2.
   */
  public static final BasicInfoFactory fallbackFactory;
  public static final EmptyInfoFactory defaultEntry;
  public final int kind;
  public Object target;

  static {
    fallbackFactory = new BasicInfoFactory(1);
    defaultEntry = new EmptyInfoFactory(19);
  }

  public TaggedHolder(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Kind 28 holds a fresh AtomicInteger that starts at 0.
   */
  public TaggedHolder(IdSource source) {
    kind = 28;
    target = new AtomicInteger();
  }

  /**
   * Kind 23 is the only kind whose equals, hashCode and toString delegate to the target.
   */
  public TaggedHolder(Size size, Rect rect, int sensorOrientation) {
    kind = 23;
    target = new ResolutionDetails(size, rect, sensorOrientation);
  }

  public TaggedHolder(EditText editText) {
    this.kind = 14;
    target = new EditTextHelper(editText, 0x13);
  }

  public TaggedHolder(CameraDevice data, Handler handler) {
    this.kind = 7;
    // On API 28 (0x1C) or later the device is wrapped directly and must be non-null. Older
    // versions route calls through a CompatBridge built around the handler.
    if (Build.VERSION.SDK_INT >= 0x1C) target = new CameraDeviceApi28(Objects.requireNonNull(data), null);
    else target = new CameraDeviceBase(data, new CompatBridge(handler, 7));
  }

  public TaggedHolder(ClipData clipData, int flags) {
    this.kind = 0xB;
    target = ApiCompat.newBuilder(clipData, flags);
  }

  public TaggedHolder(InternalKeyManager internalKeyMananger, Class cls) {
    this.kind = 0x13;
    // Precondition: cls must be a key of primitiveFactories or be Void. Otherwise the constructor
    // throws before target is assigned.
    if (!((Map) internalKeyMananger.primitiveFactories).keySet().contains(cls) && !Void.class.equals(cls))
      throw new IllegalArgumentException(
          Texts.concat(
              "Given internalKeyMananger ",
              internalKeyMananger.toString(),
              " does not support primitive class ",
              cls.getName()));
    this.target = internalKeyMananger;
  }

  public TaggedHolder(boolean b) {
    this.kind = 5;
    target = new AtomicBoolean(b);
  }

  /**
   * The kind always equals n, but only the listed cases assign target. Any other n, including the
   * 0 used by getInstance, leaves target null.
   */
  public TaggedHolder(int n) {
    this.kind = n;

    switch (n) {
      case 1:
        MessageInfoSource info;

        try {
          // Any exception from the reflective lookup or the invoke, such as the class being
          // absent, falls back to fallbackFactory.
          Class<?> infoClass = Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory");

          Method getInstance = infoClass.getDeclaredMethod("getInstance");

          info = (MessageInfoSource) getInstance.invoke(null);

        } catch (Exception e) {
          info = fallbackFactory;
        }

        MessageInfoSource[] messageFactories = new MessageInfoSource[] {BasicInfoFactory.INSTANCE, info};
        CompositeInfoFactory messageFactory = new CompositeInfoFactory();
        messageFactory.factories = messageFactories;
        Charset utf8 = ProtoInternal.UTF_8;

        target = messageFactory;
        break;

      case 2:
        {
          ProtoRuntime runtime = ProtoRuntime.INSTANCE;
          InfoSource[] entries = new InfoSource[] {GeneratedInfoSource.INSTANCE, defaultEntry};
          CompositeHolder entry = new CompositeHolder(entries, 5);
          Charset charset = ProtoCharsets.UTF_8;

          target = entry;
        }
        break;

      case 8:
        target = new CompositeHolder();
        break;

      case 12:
        // Kind 12 starts as IdleOutcome, which updateState always lets the next state replace.
        target = StateFlowKt.MutableStateFlow(IdleOutcome.INSTANCE);
        break;

      case 18:
        target = new SparseIntArray();
        break;

      case 20:
        target = new EntryTable();
        HashMap<Object, Object> hashMap;
        {
            hashMap = new HashMap<>();
        }
        break;
    }
  }

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized TaggedHolder getInstance() {
    if (instance == null) instance = new TaggedHolder(0);

    return instance;
  }

  /**
   * Counts groups of size limit. For limit 1 or more, the trailing check never fires, so leftovers
   * are dropped: (5,2) gives 2 and (3,2) gives 1. For limit 0 or less, every item counts as a
   * group and one more is added at the end, so (3,0) gives 4 and (0,0) gives 1.
   */
  public static int countGroups(int total, int limit) {
    int count = 0x0;
    int groups = 0x0;

    for (int i = 0x0; i < total; i++) {

      if (++count == limit) {

        count = 0x0;
        groups++;

      } else if (count > limit) {

        count = 0x1;
        groups++;
      }
    }

    if (count + 0x1 > limit) groups++;

    return groups;
  }

  @Override
  public Object setResult(ResultCompleter na) {
    ChainedFuture qr = (ChainedFuture) target;
    // Throws if a completer is already attached, so each target accepts one completer. The
    // returned string is only a label.
    Checks.checkState("The result can only set once!", qr.completer == null);
    qr.completer = na;
    String completerToString = "FutureChain[" + qr + "]";
    return completerToString;
  }

  @Override
  public Object createWithProvider(String keyUrl) throws GeneralSecurityException {
    // Providers are tried in this order, and names that Security has not registered are skipped.
    String[] providerNames = new String[] {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};

    ArrayList<Provider> providers = new ArrayList<>();
    Provider p;

    for (int i = 0; i < 3; i++)
      if ((p = Security.getProvider(providerNames[i])) != null) providers.add(p);

    Exception cause = null;

    // The first provider whose engine call succeeds wins. The first failure is kept as the cause;
    // it stays null when no provider was found at all.
    for (Provider provider : providers) {
      try {
        return ((ProviderEngine) target).getInstance(keyUrl, provider);
      } catch (Exception e) {
        if (cause == null) cause = e;
      }
    }

    throw new GeneralSecurityException("No good Provider found.", cause);
  }

  public void release() {
    ((SettableResult) ((CompositeHolder) target).value).set(null);
  }

  @Override
  public void deliverActivityResult(Object resultObject) {
    ResultRecord result = (ResultRecord) resultObject;
    FragmentHostManager manager = (FragmentHostManager) target;

    // pollLast takes the most recent launch record and removes it, even when its fragment can no
    // longer be found.
    LaunchedFragment pendingIntent = (LaunchedFragment) manager.launchedFragments.pollLast();

    if (pendingIntent == null) {
      Log.w("FragmentManager", "No Activities were started for result for " + this);
      return;

    } else {
      FragmentLookup store = manager.fragmentStore;
      String who = pendingIntent.who;

      HostedFragment launcher = store.findByWho(who);

      // An unknown fragment only produces a warning, and the result is dropped.
      if (launcher == null)
        Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);

      else {
        int resultCode = result.resultCode;
        launcher.onActivityResult(pendingIntent.requestCode, resultCode, result.data);
      }
    }
  }

  @Override
  public ContentPayload build() {
    // The target must be a platform ContentInfo.Builder, as built by the ClipData constructor
    // (kind 11). The same holds for setExtras, setLinkUri and setFlags.
    return new ContentPayload(new CompatBridge(((ContentInfo.Builder) target).build()));
  }

  @Override
  public void setExtras(Bundle b) {
    ApiCompat.setExtras((ContentInfo.Builder) target, b);
  }

  /**
   * Returns the target whatever the argument is.
   */
  @Override
  public Object unwrap(LookupContext rl) {
    return target;
  }

  @Override
  public boolean dispatchMenuItem(MenuModel menu, MenuItem item) {
    // Returns false when no listener is set. A listener that is set must itself be a TaggedHolder
    // wrapping a Toolbar, whose menu host handles the item.
    MenuItemClickListener listener = ((ActionMenuView) target).mOnMenuItemClickListener;
    return listener != null
        && ((Toolbar) ((TaggedHolder) listener).target).mMenuHostHelper.onMenuItemSelected(item);
  }

  @Override
  public boolean equals(Object obj) {
    switch (this.kind) {
      case 23:
        return ((ResolutionDetails) target).equals(obj);

      default:
        return super.equals(obj);
    }
  }

  /**
   * Removes only the callbacks posted with this menu as token, which is how scheduleDelayed posts
   * its hover task.
   */
  @Override
  public void cancelPending(MenuModel menu, MenuEntryItem listener) {
    ((CascadingPopup) target).hoverHandler.removeCallbacksAndMessages(menu);
  }

  @Override
  public void setLinkUri(Uri linkUri) {
    ApiCompat.setLinkUri((ContentInfo.Builder) target, linkUri);
  }

  @Override
  public Object get() {
    // Each call builds a new DataStoreCore from a fresh time source, a ClockSource(16), the
    // default version set and the compat object that the target supplies.
    TimeSource timeSource;
    {
      timeSource = new TimeSource();
    }
    ClockSource monotonicClock;
    {
        monotonicClock = new ClockSource(16);
    }
    VersionSet supportedVersions;
    {
        supportedVersions = VersionSet.DEFAULT;
    }
    LegacyCompat legacyDatastoreCompat;
    {
        legacyDatastoreCompat = (LegacyCompat) ((InstanceSource) target).get();
    }
    DataStoreCore datastore;
    {
        datastore = new DataStoreCore(timeSource, monotonicClock, supportedVersions, legacyDatastoreCompat);
    }
    return datastore;
  }

  @Override
  public void setFlags(int flags) {
    ApiCompat.setFlags((ContentInfo.Builder) target, flags);
  }

  @Override
  public int hashCode() {
    switch (this.kind) {
      case 23:
        return ((ResolutionDetails) target).hashCode();

      default:
        return super.hashCode();
    }
  }

  /**
   * Valid only for kind 12, whose target is a MutableStateFlow.
   */
  public Outcome getState() {
    return (Outcome) ((MutableStateFlow) target).getValue();
  }

  @Override
  public void scheduleDelayed(MenuModel token, MenuEntryItem listener) {
    CascadingPopup internalListener = (CascadingPopup) target;
    Handler handler = internalListener.hoverHandler;
    ShownMenu nextCallback = null;
    // A null token matches every callback, so all pending hover tasks are cleared before a new one
    // is considered.
    handler.removeCallbacksAndMessages(null);

    ArrayList callbacks = internalListener.shownMenus;
    int size = callbacks.size();

    // index of the menu the hovered item belongs to, or -1
    int n = 0x0;
    while (true) {
      if (n >= size) {
        n = -1;
        break;
      }

      if (token == ((ShownMenu) callbacks.get(n)).menu) break;

      n++;
    }

    // If the hovered menu is not among the shown menus, nothing is scheduled, but the earlier
    // tasks are already cancelled.
    if (n == -1) return;

    // Moves to the menu shown after the hovered one. nextCallback stays null when the hovered menu
    // is the last one.
    n++;

    if (n < callbacks.size()) nextCallback = (ShownMenu) callbacks.get(n);

    HoverRunnable postTask = new HoverRunnable(this, nextCallback, listener, token);

    // Fires 200 ms from now. Posting with token lets cancelPending(token) withdraw the task.
    long deadline = SystemClock.uptimeMillis() + 200L;

    internalListener.hoverHandler.postAtTime(postTask, token, deadline);
  }

  @Override
  public void dismiss(MenuModel menu) {
    // Forwards the menu to the builder callback only when one is set.
    CompatBridge menuListener = ((ActionMenuView) target).mMenuBuilderCallback;
    if (menuListener != null) menuListener.onModeChange(menu);
  }

  public KeyDataProto serializeKey(ByteSequence bs) throws GeneralSecurityException {
    InternalKeyManager iKeyManager = (InternalKeyManager) target;
    KeyDataBuilder key;

    try {
      // Steps: parse the key format from the bytes, validate it, create the key, serialize it into
      // an exactly sized array, then record the type URL, the value and the material type.
      KeyFactoryHandler registry = iKeyManager.keyFactory();

      ProtoMessage keyIndex = registry.parseKeyFormat(bs);
      registry.validateKeyFormat(keyIndex);

      ProtoMessage protoKey;
      protoKey = registry.createKey(keyIndex);

      key = KeyDataProto.newBuilder();
      String typeUrl = iKeyManager.getKeyType();

      // copyOnWrite is called before each setter, as protobuf-lite builders require before they
      // mutate their instance.
      key.copyOnWrite();
      KeyDataProto.setTypeUrl((KeyDataProto) key.instance, typeUrl);

      LiteralBytes protoKeyByteString;
      try {
        // The array is sized to the reported serialized size. Any space left after writeTo means
        // fewer bytes were written than claimed.
        int a = ((SizedMessage) protoKey).serializedSize(null);
        byte[] bytes = new byte[a];
        ArrayOutput oe = new ArrayOutput(bytes, a);
        protoKey.writeTo(oe);

        if (oe.limit - oe.position != 0)
          throw new IllegalStateException("Did not write as much data as expected.");

        protoKeyByteString = new LiteralBytes(bytes);
      } catch (IOException e) {
        throw new RuntimeException(protoKey.serializingErrorMessage("ByteString"), e);
      }

      key.copyOnWrite();
      KeyDataProto.setValue((KeyDataProto) key.instance, protoKeyByteString);

      KeyMaterialType keyData = iKeyManager.keyMaterialType();

      key.copyOnWrite();
      KeyDataProto.setKeyMaterialType((KeyDataProto) key.instance, keyData);

      return (KeyDataProto) key.build();
    } catch (ProtoFormatException e) {
      throw new GeneralSecurityException("Unexpected proto", e);
    }
  }

  /**
   * States only move forward. Idle or Failure accept any new state, an ErrorDetail is replaced
   * only by a strictly higher priority, and a Settled state is kept. For example, a current
   * priority of 2 keeps against a new 2 but yields to a 3. Any other state type throws.
   */
  public void updateState(Outcome state) {
    KotlinIntrinsics.checkParameter(state, "newState");
    while (true) {
      {
        MutableStateFlow flow = (MutableStateFlow) target;
        Object currentValue;
        {
            currentValue = flow.getValue();
        }

        Outcome currentState = (Outcome) currentValue;
        Outcome newState;

        if (currentState instanceof FailureOutcome
            || KotlinIntrinsics.areEqual(currentState, IdleOutcome.INSTANCE)) {

          newState = state;

        } else if (currentState instanceof ErrorDetail) {

          int rank = currentState.priority;

          newState = state;

          if (state.priority <= rank)
            newState = currentState;

        } else {
          if (!(currentState instanceof SettledOutcome)) {
            throw new NoBranchMatchedException();
          }
          newState = currentState;
        }

        // compareAndSet succeeds only if the value is still the one read above. Otherwise another
        // thread changed it, and the loop recomputes against the new value.
        if (flow.compareAndSet(currentValue, newState)) break;
      }
    }
  }

  @Override
  public void onFailure(Throwable throwable) {
    ResultCompleter na = (ResultCompleter) target;
    // Only a timeout is propagated as an error. Any other failure completes the result with an
    // empty list.
    if (throwable instanceof TimeoutException) na.setException(throwable);
    else na.set(Collections.EMPTY_LIST);
  }

  @Override
  public void onSuccess(Object collection) {
    // getClass() makes a null argument throw NullPointerException. The list is then copied, so
    // later changes to the caller's list do not reach the result.
    collection.getClass();
    collection = new ArrayList((List) collection);
    ((ResultCompleter) target).set((List) collection);
  }

  @Override
  public String toString() {
    // Like equals and hashCode, this delegates to the target only for kind 23.
    switch (this.kind) {
      case 23:
        return ((ResolutionDetails) target).toString();

      default:
        return super.toString();
    }
  }
}
