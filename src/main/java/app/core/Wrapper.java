/*
 * Adapts one held object, target, to many callback and helper interfaces, with the constructor
 * that ran fixing both type and the kind of target. Every method casts target to the type it
 * needs, so calling a method meant for another kind fails with ClassCastException. The groups are
 * field writers over a ByteOutput, AES-GCM encryption with a key from the password constructor,
 * aggregation over a LoadingSource array, position updates on RecyclerView holders, load callbacks
 * that switch on type, and key record building from a KeyTypeHandler. getInstance hands out one
 * shared instance of kind 0.
 */
package app.core;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RcmGOM;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.sQCSYEt;
import androidx.work.impl.WorkDatabase;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Wrapper implements SizeProvider, MenuCallback, PresenterCallback, LoadingSource, DataEncoder,
		DisplayCallback, TrackOutput, ThumbnailSource, ValueSupplier, LoadCallback, ResultCallback {

	public static final Spec EMPTY_SPEC = new Spec(0, 0, 0, false, false);

	/**
	 * Set once per constructor: 1 for ByteOutput, 10 for password keys, 15 for EditText, 18 for
	 * WorkDatabase, 20 for a key handler, or the kind passed in. onLoadError, onLoadStarted and
	 * onProgress branch on 11 versus everything else.
	 */
	public final int type;
	/**
	 * Public and non-final, so it can be replaced after construction; each method trusts it to
	 * hold the type it casts to.
	 */
	public Object target;

	public Wrapper(Object o, int i) {
		type = i;
		target = o;
	}

	public static Wrapper instance;
	/**
	 * Lazily builds one shared instance of kind 0, which no branch of Wrapper(int) handles, so its
	 * target starts null. Being synchronized, concurrent first calls still create only one.
	 */
	public static synchronized Wrapper getInstance() {
		if (instance == null) {
			instance = new Wrapper(0);
		}
		return instance;
	}

	public void writeFixed64(int fieldNumber, long value) {
		ByteOutput output = (ByteOutput) target;
		output.writeFixed64(fieldNumber, value);
	}

	@Override
	public int getCollapsedPadding2() {
		return ((ExtendedFloatingActionButton) target).getCollapsedPadding();
	}

	@Override
	public void onMenuChanged(MenuModel menuBuilder) {
	}

	/**
	 * Reverses encrypt. It expects Base64 without line breaks of a 12-byte IV followed by
	 * ciphertext carrying its 128-bit GCM tag, and uses the SecretKeySpec in target, so only a
	 * Wrapper from the password constructor works. Input under 12 bytes fails in ByteBuffer.get
	 * with BufferUnderflowException, and a wrong key or altered bytes fail the tag check with
	 * AEADBadTagException.
	 */
	public String decrypt(String encryptedData)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] cipherMessage = Base64.decode(encryptedData, Base64.NO_WRAP);
		ByteBuffer byteBuffer = ByteBuffer.wrap(cipherMessage);

		// Extract IV
		byte[] iv = new byte[12];
		byteBuffer.get(iv);

		// Extract ciphertext
		byte[] cipherText = new byte[byteBuffer.remaining()];
		byteBuffer.get(cipherText);

		final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		GCMParameterSpec gcmSpec = new GCMParameterSpec(128, iv);
		cipher.init(Cipher.DECRYPT_MODE, (SecretKeySpec) this.target, gcmSpec);

		byte[] plainText = cipher.doFinal(cipherText);
		return new String(plainText, StandardCharsets.UTF_8);
	}

	@Override
	public void seekAll(long timeUs) {
		LoadingSource[] ps = (LoadingSource[]) this.target;
		for (LoadingSource mediaClockProvider : ps) {
			mediaClockProvider.seekAll(timeUs);
		}
	}

	/**
	 * Scans the attached children reached through view.kL, then the holders in recycler.gMu. Each
	 * non-null holder whose gMu is at or above i gets AV(i2, false). Attached holders for which
	 * K() is true are skipped; cached ones are not. The method ends by requesting a layout.
	 */
	public void notifyItemRangeChanged(int i, int i2) {
		RecyclerView view = (RecyclerView) target;
		int count = view.kL.nqz();
		for (int i4 = 0; i4 < count; i4++) {
			RcmGOM holder = RecyclerView.t(view.kL.yAf(i4));
			if (holder != null && !holder.K() && holder.gMu >= i) {
				if (RecyclerView.flZ) {
					holder.toString();
				}
				holder.AV(i2, false);
				view.Tj.rK = true;
			}
		}
		sQCSYEt recycler = view.JTx;
		ArrayList<RcmGOM> arrayList = recycler.gMu;
		int size = arrayList.size();
		for (int i5 = 0; i5 < size; i5++) {
			RcmGOM viewHolder = arrayList.get(i5);
			if (viewHolder != null && viewHolder.gMu >= i) {
				if (RecyclerView.flZ) {
					viewHolder.toString();
				}
				viewHolder.AV(i2, false);
			}
		}
		view.requestLayout();
		view.Hn = true;
	}

	@Override
	public long getMinValue() {
		LoadingSource[] ps = (LoadingSource[]) this.target;
		long j = Long.MAX_VALUE;
		for (LoadingSource mediaClockProvider : ps) {
			long j2 = mediaClockProvider.getMinValue();
			if (j2 != Long.MIN_VALUE) {
				j = Math.min(j, j2);
			}
		}
		return j == Long.MAX_VALUE ? Long.MIN_VALUE : j;
	}

	@Override
	public long getMinTime() {
		long j = Long.MAX_VALUE;
		for (LoadingSource mediaClockProvider : (LoadingSource[]) this.target) {
			long j2 = mediaClockProvider.getMinTime();
			if (j2 != Long.MIN_VALUE) {
				j = Math.min(j, j2);
			}
		}
		return j == Long.MAX_VALUE ? Long.MIN_VALUE : j;
	}

	/**
	 * Passes the value to writeFixed64 unchanged, because a fixed-width field stores the raw 64
	 * bits whether the value is signed or not.
	 */
	public void writeSFixed64(int fieldNumber, long value) {
		ByteOutput output = (ByteOutput) target;
		output.writeFixed64(fieldNumber, value);
	}

	public void writeFixed32(int fieldNumber, int value) {
		ByteOutput output = (ByteOutput) target;
		output.writeFixed32(fieldNumber, value);
	}

	/**
	 * A true flag adds i to the FlagSet held in target.
	 */
	public void setFlag(int i, boolean z) {
		FlagSet flags = (FlagSet) target;
		if (z) {
			flags.add(i);
		} else {
			flags.getClass();
		}
	}

	/**
	 * Enum values go out like int32: a tag of type 0, then the value through writeInt32NoTag.
	 */
	public void writeEnum(int fieldNumber, int value) {
		ByteOutput output = (ByteOutput) target;
		output.writeTag(fieldNumber, 0);
		output.writeInt32NoTag(value);
	}

	/**
	 * Encrypts the UTF-8 bytes with AES-GCM and a 128-bit tag, then returns Base64 of the IV
	 * followed by the ciphertext, the layout decrypt reads. Example: "hello" is 5 bytes, which
	 * gives 21 bytes of ciphertext plus tag, 33 bytes with the IV, and 44 Base64 characters.
	 */
	public String encrypt(String plainText)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

		byte[] iv = new byte[12];
		// A new random IV on each call keeps two encryptions of the same text under one key from
		// producing the same output.
		new SecureRandom().nextBytes(iv);
		GCMParameterSpec gcmSpec = new GCMParameterSpec(128, iv);
		cipher.init(Cipher.ENCRYPT_MODE, (SecretKeySpec) this.target, gcmSpec);

		byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));

		ByteBuffer cipherBuffer = ByteBuffer.allocate(iv.length + cipherText.length);
		cipherBuffer.put(iv);
		cipherBuffer.put(cipherText);

		return Base64.encodeToString(cipherBuffer.array(), Base64.NO_WRAP);
	}

	@Override
	public int getCollapsedSize2() {
		return ((ExtendedFloatingActionButton) target).getCollapsedSize();
	}

	@Override
	public boolean writeStreamToFile(Object data, File file, EncodeOptions options) {
		InputStream is = (InputStream) data;
		BufferPool byteArrayPool = (BufferPool) this.target;
		byte[] buffer = (byte[]) byteArrayPool.get(65536, byte[].class);
		boolean success = false;
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			int read;
			while ((read = is.read(buffer)) != -1) {
				os.write(buffer, 0, read);
			}
			os.close();
			success = true;
		} catch (IOException e) {
			Log.isLoggable("StreamEncoder", Log.DEBUG);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					// Do nothing.
				}
			}
			byteArrayPool.put(buffer);
		}
		return success;
	}

	/**
	 * Writes an embedded message as a tag of type 2, its byte length, then its fields through
	 * schema. The length must come before the body, so it is read from memoizedSerializedSize.
	 * There -1 means not yet computed; in that case the size is computed once and cached on the
	 * message. The body goes to output.wrapper, the Wrapper that the ByteOutput constructor linked
	 * back.
	 */
	public void writeMessage(int i, Object obj, MessageSchema schema) {
		ByteOutput output = (ByteOutput) target;
		Message message = (Message) obj;
		output.writeTag(i, 2);
		message.getClass();
		BaseMessage base = (BaseMessage) message;
		int size = base.memoizedSerializedSize;
		if (size == -1) {
			size = schema.getSerializedSize(message);
			base.memoizedSerializedSize = size;
		}
		output.writeUInt32NoTag(size);
		schema.writeTo(message, output.wrapper);
	}

	@Override
	public boolean hasPending() {
		LoadingSource[] ps = (LoadingSource[]) this.target;
		for (LoadingSource mediaClockProvider : ps) {
			if (mediaClockProvider.hasPending()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores the float's raw IEEE 754 bits as a fixed 32-bit field, so NaN payloads pass through
	 * unchanged.
	 */
	public void writeFloat(int fieldNumber, float value) {
		ByteOutput output = (ByteOutput) target;
		output.getClass();
		output.writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
	}

	public boolean onPerformAction(int virtualViewId, int action, Bundle arguments) {
		return false;
	}

	/**
	 * A bool is one byte after the type-0 tag: 1 for true, 0 for false.
	 */
	public void writeBool(int fieldNumber, boolean value) {
		ByteOutput output = (ByteOutput) target;
		output.writeTag(fieldNumber, 0);
		output.write((byte) (value ? 1 : 0));
	}

	/**
	 * ZigZag encoding keeps small negative numbers small. The arithmetic shift spreads the sign
	 * bit over all 32 bits before the XOR, so -1 becomes 1, 1 becomes 2 and -2 becomes 3.
	 */
	public void writeSInt32(int fieldNumber, int value) {
		ByteOutput output = (ByteOutput) target;
		output.writeTag(fieldNumber, 0);
		output.writeUInt32NoTag((value >> 31) ^ (value << 1));
	}

	public NodeInfo findViewHolder(int i) {
		return null;
	}

	/**
	 * Searches the attached children for a non-null holder whose gMu equals i and for which wX()
	 * is false. A match whose VSD is not in kL.AJ ends the search; a match whose VSD is in kL.AJ
	 * is kept, but the scan goes on. If the holder kept at the end is in kL.AJ, the result is
	 * null, so such holders are never returned.
	 */
	public RcmGOM findViewHolderForPosition(int i) {
		RecyclerView view = (RecyclerView) target;
		int count = view.kL.nqz();
		RcmGOM viewHolder = null;
		for (int i2 = 0; i2 < count; i2++) {
			RcmGOM holder = RecyclerView.t(view.kL.yAf(i2));
			if (holder != null && !holder.wX() && holder.gMu == i) {
				if (!((ArrayList) view.kL.AJ).contains(holder.VSD)) {
					viewHolder = holder;
					break;
				} else {
					viewHolder = holder;
					continue;
				}
			}
		}
		if (viewHolder == null) {
			return null;
		} else if (((ArrayList) view.kL.AJ).contains(viewHolder.VSD)) {
			boolean z = RecyclerView.HqI;
			return null;
		} else {
			return viewHolder;
		}
	}

	/**
	 * A group carries no length prefix: a tag of type 3 opens it, the fields follow, and a tag of
	 * type 4 with the same field number closes it.
	 */
	public void writeGroup(int fieldNumber, Object value, MessageSchema schema) {
		ByteOutput output = (ByteOutput) target;
		Message message = (Message) value;
		output.writeTag(fieldNumber, 3);
		schema.writeTo(message, output.wrapper);
		output.writeTag(fieldNumber, 4);
	}

	@Override
	public boolean onMenuOpened(MenuModel menu) {
		Window.Callback wrappedWindowCallback = ((WindowDelegate) this.target).window.getCallback();
		if (wrappedWindowCallback != null) {
			wrappedWindowCallback.onMenuOpened(108, menu);
		}
		return true;
	}

	/**
	 * Maps the command to a single call on view.cg with the op's start and count: 1 goes to ZNH, 2
	 * to Sc, 4 to fnW and 8 to AE. Any other command does nothing.
	 */
	public void dispatchUpdate(AdapterUpdate updateOp) {
		RecyclerView view = (RecyclerView) target;
		int i = updateOp.command;
		if (i != 1) {
			if (i != 2) {
				if (i == 4) {
					view.cg.fnW(updateOp.start, updateOp.count);
					return;
				} else if (i != 8) {
					return;
				} else {
					view.cg.AE(updateOp.start, updateOp.count);
					return;
				}
			}
			view.cg.Sc(updateOp.start, updateOp.count);
			return;
		}

		view.cg.ZNH(updateOp.start, updateOp.count);
	}

	/**
	 * Covers the item moving from position i to i2. Attached holders whose gMu lies in the closed
	 * range between the two are changed: the one at i gets AV(i2 - i, false), and the rest get
	 * AV(offset, false). The offset is -1 when i < i2 and +1 otherwise. Example: i = 2 and i2 = 5
	 * give AV(3) to the holder at 2 and AV(-1) to those at 3, 4 and 5.
	 */
	public void moveItems(int i, int i2) {
		RecyclerView view = (RecyclerView) target;
		int count = view.kL.nqz();
		// Starts at -1, so only the backward branch below needs to assign it.
		int cachedOffset = -1;
		int start;
		int end;
		int offset;
		if (i < i2) {
			start = i;
			end = i2;
			offset = -1;
		} else {
			end = i;
			start = i2;
			offset = 1;
		}
		for (int i7 = 0; i7 < count; i7++) {
			RcmGOM holder = RecyclerView.t(view.kL.yAf(i7));
			if (holder != null) {
				int position = holder.gMu;
				if (position >= start && position <= end) {
					if (RecyclerView.flZ) {
						holder.toString();
					}
					if (holder.gMu == i) {
						holder.AV(i2 - i, false);
					} else {
						holder.AV(offset, false);
					}
					view.Tj.rK = true;
				}
			}
		}
		// The cached holders in recycler.gMu get the same treatment, with the range and offset
		// recomputed the same way as above.
		sQCSYEt recycler = view.JTx;
		recycler.getClass();
		int cachedStart;
		int cachedEnd;
		if (i < i2) {
			cachedStart = i;
			cachedEnd = i2;
		} else {
			cachedEnd = i;
			cachedStart = i2;
			cachedOffset = 1;
		}
		ArrayList<RcmGOM> arrayList = recycler.gMu;
		int size = arrayList.size();
		for (int i8 = 0; i8 < size; i8++) {
			RcmGOM viewHolder = arrayList.get(i8);
			if (viewHolder != null) {
				int position = viewHolder.gMu;
				if (position >= cachedStart && position <= cachedEnd) {
					if (position == i) {
						viewHolder.AV(i2 - i, false);
					} else {
						viewHolder.AV(cachedOffset, false);
					}
					if (RecyclerView.flZ) {
						viewHolder.toString();
					}
				}
			}
		}
		view.requestLayout();
		view.Hn = true;
	}

	@Override
	public void fillDisplay(DisplayHolder compatDisplay) {
		WindowManager windowManager = (WindowManager) target;
		compatDisplay.setDisplay(windowManager.getDefaultDisplay());
	}

	public void writeInt32(int fieldNumber, int value) {
		ByteOutput output = (ByteOutput) target;
		output.writeTag(fieldNumber, 0);
		output.writeInt32NoTag(value);
	}

	/**
	 * Asks only for the file-path column of each thumbnail row.
	 */
	public static final String[] dataProjection = {
		MediaStore.Video.Thumbnails.DATA
	};

	@Override
	public Cursor queryVideoThumbnail(Uri thumbnail) {
		String id = thumbnail.getLastPathSegment();
		return ((ContentResolver) target).query(
				MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, dataProjection,
				MediaStore.Video.Thumbnails.KIND + " = "
				+ MediaStore.Video.Thumbnails.MINI_KIND + " AND "
				+ MediaStore.Video.Thumbnails.VIDEO_ID + " = ?",
				new String[]{id}, null);
	}

	@Override
	public Object get() {
		return target;
	}

	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) target;
		return new ViewGroup.LayoutParams(
			fab.getCollapsedSize(), fab.getCollapsedSize());
	}

	@Override
	public int getWidth() {
		return ((ExtendedFloatingActionButton) target).getCollapsedSize();
	}

	public void writeUInt32(int fieldNumber, int value) {
		ByteOutput output = (ByteOutput) target;
		output.writeTag(fieldNumber, 0);
		output.writeUInt32NoTag(value);
	}

	/**
	 * Takes the value before the field number, the reverse of the other writers. It stores the
	 * double's raw IEEE 754 bits as a fixed 64-bit field.
	 */
	public void writeDouble(double value, int fieldNumber) {
		ByteOutput output = (ByteOutput) target;
		output.getClass();
		output.writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
	}

	@Override
	public void onMenuClosed(MenuModel menu, boolean allMenusAreClosing) {
		((WindowDelegate) this.target).closeMenu(menu);
	}

	/**
	 * Applies ZigZag to 64 bits, as writeSInt32 does to 32. Long.MIN_VALUE maps to all bits set:
	 * the shift right gives -1, the shift left gives 0, and -1 XOR 0 is -1.
	 */
	public void writeSInt64(int fieldNumber, long value) {
		ByteOutput output = (ByteOutput) target;
		output.writeUInt64(fieldNumber, (value >> 63) ^ (value << 1));
	}

	public void writeBytes(int fieldNumber, ByteSequence value) {
		ByteOutput output = (ByteOutput) target;
		output.writeTag(fieldNumber, 2);
		output.writeBytesNoTag(value);
	}

	@Override
	public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
		((NavigationView) target).getClass();
		return false;
	}

	public void writeUInt64(int fieldNumber, long value) {
		ByteOutput output = (ByteOutput) target;
		output.writeUInt64(fieldNumber, value);
	}

	@Override
	public boolean continueLoading(long positionUs) {
		boolean madeProgress = false;
		boolean progressThisPass;
		do {
			long nextLoad = getMinValue();
			if (nextLoad == Long.MIN_VALUE) {
				return madeProgress;
			}
			LoadingSource[] ps = (LoadingSource[]) target;
			progressThisPass = false;
			for (LoadingSource source : ps) {
				long sourceNext = source.getMinValue();
				if (sourceNext == nextLoad || (sourceNext != Long.MIN_VALUE && sourceNext <= positionUs)) {
					progressThisPass |= source.continueLoading(positionUs);
				}
			}
			madeProgress |= progressThisPass;
		} while (progressThisPass);
		return madeProgress;
	}

	@Override
	public void reset() {
	}

	// Flags holders in [start, start + count) as updated, cached ones included.
	public void markItemsUpdated(int start, int count) {
		RecyclerView view = (RecyclerView) target;
		int childCount = view.kL.nqz();
		// The end is exclusive: start 3 with count 4 covers positions 3 to 6.
		int end = count + start;
		for (int index = 0; index < childCount; index++) {
			View child = view.kL.yAf(index);
			RcmGOM holder = RecyclerView.t(child);
			// Attached holders for which K() is true are skipped. Each match gets VSD(2) and
			// VSD(1024), and the gMu flag of its layout params is set.
			if (holder != null && !holder.K()) {
				int position = holder.gMu;
				if (position >= start && position < end) {
					holder.VSD(2);
					holder.VSD(1024);
					((RecyclerView.LayoutParams) child.getLayoutParams()).gMu = true;
				}
			}
		}
		sQCSYEt recycler = view.JTx;
		ArrayList<RcmGOM> cached = recycler.gMu;
		// Walks the cached list from the last index down. Each match gets VSD(2), followed by
		// fuG(index).
		for (int index = cached.size() - 1; index >= 0; index--) {
			RcmGOM holder = cached.get(index);
			if (holder != null) {
				int position = holder.gMu;
				if (position >= start && position < end) {
					holder.VSD(2);
					recycler.fuG(index);
				}
			}
		}
		view.ffW = true;
	}

	@Override
	public int getCollapsedPaddingEnd() {
		return ((ExtendedFloatingActionButton) target).getCollapsedPadding();
	}

	public void writeVarint32(int fieldNumber, int value) {
		ByteOutput output = (ByteOutput) target;
		output.writeTag(fieldNumber, 0);
		output.writeInt32NoTag(value);
	}

	public NodeInfo findFocusedNode(int i) {
		return null;
	}

	public void writeInt64(int fieldNumber, long value) {
		ByteOutput output = (ByteOutput) target;
		output.writeUInt64(fieldNumber, value);
	}

	/**
	 * Creates target according to kind: 3 gives a LinkedCallback bound to this, 4 a loaded Android
	 * key store, 6 a CopyOnWriteArrayList, 14 an ArrayDeque, 24 a FlagSet(0), and 28 the ArrayList
	 * that getAssignableTypes reads. Any other kind leaves target null.
	 */
	public Wrapper(int kind) {
		this.type = kind;
		if (type == 3) {
			target = new LinkedCallback(this);
		} else if (type == 4) {
			target = null;
			try {
				// Loading with null parameters opens the Android key store. Any failure is
				// rethrown unchecked as IllegalStateException, so construction either returns a
				// loaded store or throws.
				target = KeyStore.getInstance("AndroidKeyStore");
				((KeyStore) target).load(null);
			} catch (GeneralSecurityException | IOException e) {
				throw new IllegalStateException(e);
			}
		} else if (type == 6) {
			target = new CopyOnWriteArrayList<>();
		} else if (type == 14) {
			target = new ArrayDeque<>();
		} else if (type == 24) {
			target = new FlagSet(0);
		} else if (type == 28) {
			target = new ArrayList<>();
		}
	}

	public Wrapper(WorkDatabase workDatabase) {
		type = 18;
		// A null database is rejected here, before it is stored.
		Preconditions.checkNotNull(workDatabase, "workDatabase");
		target = workDatabase;
	}

	/**
	 * Derives a 32-byte AES key from password for encrypt and decrypt. With allowZeroPadding, the
	 * UTF-8 bytes are cut or zero-filled to 32: "abc" gives its 3 bytes plus 29 zeros, and
	 * anything past 32 bytes is ignored. Otherwise the key is the SHA-256 digest, also 32 bytes,
	 * with a fall back to the padded form if computing the digest throws.
	 */
	public Wrapper(String password, boolean allowZeroPadding) {
		type = 10;

		byte[] keyBytes;
		if (allowZeroPadding) {
			keyBytes = Arrays.copyOf(password.getBytes(StandardCharsets.UTF_8), 32);
		} else {
			try {
				final MessageDigest digest = MessageDigest.getInstance("SHA-256");
				keyBytes = digest.digest(password.getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				keyBytes = Arrays.copyOf(password.getBytes(StandardCharsets.UTF_8), 32);
			}
		}
		target = new SecretKeySpec(keyBytes, "AES");
	}

	public Wrapper(EditText view) {
		type = 15;
		target = new BroadcastRecord(view);
	}

	/**
	 * Links output.wrapper back to this Wrapper. writeMessage and writeGroup pass that link to
	 * schema.writeTo, so nested fields go through the same writer.
	 */
	public Wrapper(ByteOutput output) {
		type = 1;
		Checks.checkNotNull(output, "output");
		target = output;
		output.wrapper = this;
	}

	public Wrapper(KeyTypeHandler handler, Class<?> primitiveClass) {
		type = 20;
		this.target = handler;
		// Fails at construction when handler has no factory for primitiveClass. Void is accepted
		// without one.
		if (!handler.primitiveFactories.keySet().contains(primitiveClass)
				&& !Void.class.equals(primitiveClass)) {
			throw new IllegalArgumentException("Given internalKeyMananger "
					+ handler.toString() + " does not support primitive class " + primitiveClass.getName());
		}
	}

	@Override
	public RetryAction onLoadError(LoadTask task, IOException error, int errorCount) {
		switch (this.type) {
			case 11: {
				TimingLoad load = (TimingLoad) task;
				StreamSource source = (StreamSource) target;
				source.getClass();
				Object idSource = LoadEvent.ID_SOURCE;
				long taskId = load.taskId;
				Uri uri = load.spec.uri;
				LoadEvent event = new LoadEvent();
				source.events.failed(event, load.kind, error, true);
				source.errorPolicy.getClass();
				Logger.error("Failed to resolve time offset.", error);
				source.refresh(true);
				return GenericHolder.DONT_RETRY;
			}
			default: {
				PendingLoad pending = (PendingLoad) task;
				if (!((InputSession) target).finished) {
					BroadcastRecord record = ((InputSession) target).record;
				}
				return GenericHolder.DONT_RETRY;
			}
		}
	}

	@Override
	public void onLoadStarted(LoadTask task, long elapsedMs, long durationMs, boolean released) {
		switch (this.type) {
			case 11: {
				TimingLoad load = (TimingLoad) task;
				StreamSource source = (StreamSource) target;
				source.getClass();
				Object idSource = LoadEvent.ID_SOURCE;
				long taskId = load.taskId;
				Uri uri = load.spec.uri;
				LoadEvent event = new LoadEvent();
				source.errorPolicy.getClass();
				source.events.canceled(event, load.kind, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L);
				return;
			}
			default: {
				PendingLoad pending = (PendingLoad) task;
				return;
			}
		}
	}

	@Override
	public void onProgress(LoadTask task, long elapsedMs, long durationMs) {
		switch (this.type) {
			case 11: {
				TimingLoad load = (TimingLoad) task;
				StreamSource source = (StreamSource) target;
				source.getClass();
				Object idSource = LoadEvent.ID_SOURCE;
				long taskId = load.taskId;
				Uri uri = load.spec.uri;
				LoadEvent event = new LoadEvent();
				source.errorPolicy.getClass();
				source.events.completed(event, load.kind);
				source.clockOffset = (Long) load.result - elapsedMs;
				source.refresh(true);
				return;
			}
			default: {
				PendingLoad pending = (PendingLoad) task;
				return;
			}
		}
	}

	@Override
	public void dispatchResult(Object result) {
		ActivityOutcome outcome = (ActivityOutcome) result;
		FragmentManagerHolder holder = (FragmentManagerHolder) target;
		LaunchRecord item = (LaunchRecord) holder.pendingLaunches.pollFirst();

		if (item == null) {
			return;
		}
		String fragmentName = item.who;
		FragmentHolder fd = holder.fragmentStore.findActiveFragment(fragmentName);
		if (fd == null) {
			return;
		}
		// Holds the outcome's result code, not a request code.
		int requestCode = outcome.resultCode;
		fd.onActivityResult(item.requestCode, requestCode, outcome.data);
	}

	/**
	 * When wanted already accepts source, the result is just wanted and the mappings are not read.
	 * Otherwise it collects, in list order and without duplicates, each mapping's to type where
	 * from accepts source and wanted accepts to; an empty list means no mapping fits. The method
	 * is synchronized on this, and target must be the ArrayList of kind 28.
	 */
	public synchronized ArrayList getAssignableTypes(Class<?> source, Class<?> wanted) {
		ArrayList result = new ArrayList<>();
		if (wanted.isAssignableFrom(source)) {
			result.add(wanted);
			return result;
		}
		for (TypeMapping mapping : (ArrayList<TypeMapping>) this.target) {
			if (mapping.from.isAssignableFrom(source) && wanted.isAssignableFrom(mapping.to)
					&& !result.contains(mapping.to)) {
				result.add(mapping.to);
			}
		}
		return result;
	}

	/**
	 * Parses and validates the key format and creates a key from it. It then builds a KeyRecord
	 * holding the handler's type URL, the key's serialized bytes and the handler's material type.
	 * A parse failure is rethrown as GeneralSecurityException.
	 */
	public KeyRecord serialize(ByteSequence format) throws GeneralSecurityException {
		KeyTypeHandler handler = (KeyTypeHandler) this.target;
		try {
			KeyFormatFactory factory = handler.keyFactory();
			Message parsedFormat = factory.parseFormat(format);
			factory.validateFormat(parsedFormat);
			Message key = (Message) factory.createKey(parsedFormat);
			KeyRecordBuilder builder = KeyRecord.newBuilder();
			String typeUrl = handler.getKeyType();
			builder.copyOnWrite();
			KeyRecord.setTypeUrl((KeyRecord) builder.instance, typeUrl);
			ByteArraySequence value;
			try {
				// Serializes into an array of exactly the reported size. Any room left after
				// writeTo means the reported size and the written data disagree, and that is
				// raised as IllegalStateException.
				int size = key.getSerializedSize();
				byte[] bytes = new byte[size];
				ByteOutput output = new ByteOutput(size, bytes);
				key.writeTo(output);
				if (output.limit - output.position != 0) {
					throw new IllegalStateException("Did not write as much data as expected.");
				}
				value = new ByteArraySequence(bytes);
			} catch (IOException e) {
				throw new RuntimeException(key.errorMessage("ByteString"), e);
			}
			builder.copyOnWrite();
			KeyRecord.setValue((KeyRecord) builder.instance, value);
			MaterialType materialType = handler.materialType();
			builder.copyOnWrite();
			KeyRecord.setMaterialType((KeyRecord) builder.instance, materialType);
			return (KeyRecord) builder.build();
		} catch (ParseException2 e) {
			throw new GeneralSecurityException("Unexpected proto", e);
		}
	}
}
