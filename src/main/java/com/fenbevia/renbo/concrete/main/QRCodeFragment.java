/*
 * Shows a dialog that renders the URL from its arguments as a square QR code bitmap and closes
 * when the close button is tapped. The bitmap is held only through a weak reference, so
 * onDestroyView can recycle it if it is still reachable.
 */
package com.fenbevia.renbo.concrete.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.fragment.BaseQueueDialogFragment;
import com.fenbevia.renbo.util.BarcodeUtil;

import java.lang.ref.WeakReference;

public class QRCodeFragment extends BaseQueueDialogFragment implements View.OnClickListener
{
    private WeakReference<Bitmap> qrBitmapRef;

    public static QRCodeFragment newInstance(String url)
    {
        QRCodeFragment fragment = new QRCodeFragment();
        Bundle args = new Bundle();
        args.putString("URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.qrcode_dialog_layout, null);
        contentView.findViewById(R.id.common_close).setOnClickListener(this);
        ImageView qrCodeView = (ImageView) contentView.findViewById(R.id.common_image_view);
        // If the arguments or the key are missing, this falls back to an empty string, which is
        // still passed to the encoder.
        String url = getArguments() == null ? "" : getArguments().getString("URL", "");
        int size = getApp().dipToPx(250);
        // Width and height use the same pixel size so the code comes out square; a null result
        // leaves the ImageView with its layout default.
        Bitmap qrBitmap = BarcodeUtil.createQrCode(url, size, size, null);
        qrBitmapRef = new WeakReference<>(qrBitmap);
        if (qrBitmap != null)
            qrCodeView.setImageBitmap(qrBitmap);
        return contentView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (qrBitmapRef != null)
        {
            Bitmap bmp = qrBitmapRef.get();
            // The weak reference may already be cleared; the isRecycled check keeps the same
            // bitmap from being recycled twice.
            if (bmp != null && !bmp.isRecycled())
                bmp.recycle();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.common_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
