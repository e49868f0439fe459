/*
 * Shows a full-screen confirmation dialog that the user cannot dismiss by touching outside it or
 * pressing back. The dialog previews a content URI and returns the user's answer through the
 * fragment result API. The URI arrives as a string in the arguments and is parsed in onAttach.
 * Once the view exists, a coroutine tied to the view lifecycle loads the file info and preview off
 * the main thread. Approval posts the URI string under REQUEST_KEY. Rejection posts an empty
 * bundle, so callers decode either result with getApprovedUri.
 */
package dialogs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import app.image.MediaFileUtils
import app.image.MimeTypes
import app.ui.ThemeUtils
import app.ui.binding.RichContentInsertionAlertBinding
import com.dravenex.sl2_valritor.R
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement
import java.io.BufferedInputStream
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Argument key holding the incoming URI string; CONTENT_URI_APPROVED is the result key and is
 * absent from a rejection result.
 */
private const val CONTENT_URI_EXTRA = "CONTENT_URI_EXTRA"
private const val CONTENT_URI_APPROVED = "CONTENT_URI_APPROVED"

class RichContentInsertionAlertDialog: BaseFragment() {

    private var binding: RichContentInsertionAlertBinding? = null

    /**
     * Set in onAttach only when arguments exist; without them, the read in onViewCreated throws
     * because the property is uninitialized.
     */
    private lateinit var attachmentUri: Uri

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            attachmentUri = it.getExtraUri()
        }
    }

    private fun sendApproval(view: View) {
        setFragmentResult(REQUEST_KEY, bundleOf(
            CONTENT_URI_APPROVED to attachmentUri.toString()
        ))
        dismiss()
    }

    private fun sendRejection(view: View) {
        // An empty result bundle is how rejection is signalled: getApprovedUri returns null for
        // it.
        setFragmentResult(REQUEST_KEY, bundleOf())
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Must run before inflation, because Window.requestFeature is only allowed before content
        // is added to the window.
        configureDialogWindow()
        binding = RichContentInsertionAlertBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.buttonOk?.setOnClickListener {
            sendApproval(it)
        }
        binding?.buttonCancel?.setOnClickListener {
            sendRejection(it)
        }
        // The coroutine is cancelled when the view is destroyed, and binding is read with ?.
        // because onDestroyView nulls it.
        viewLifecycleOwner.lifecycleScope.launch {
            val fileInfo = getRemoteFileInfo(attachmentUri)
            // Null here covers both a null from getFileInfo and any exception it threw, since
            // getRemoteFileInfo catches everything.
            if (fileInfo == null) {
                Toast.makeText(requireContext(), R.string.fileNotFound, Toast.LENGTH_SHORT).show()
                dismiss();return@launch
            }
            fileInfo.displayName?.let {
                binding?.title?.text = getString(R.string.doYouWantSendThisFileWithParameter, it)
            }
            val (mimeType, bitmap) = getImageDrawable(attachmentUri)
            // The dangling else binds to the inner if. An image type with a decoded bitmap shows
            // the bitmap. An image type whose decode failed shows the broken-image icon. Any other
            // type shows that type's icon.
            if (MimeTypes.isImage(mimeType)) if (bitmap != null)
                binding?.filePreview?.setImageBitmap(bitmap)
            else setImageResourceWithTint(R.drawable.ic_baseline_broken_image_24)
            else {
                setImageResourceWithTint(MimeTypes.getIconRes(mimeType, false))
            }
        }
    }

    private fun configureDialogWindow() {
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                val params = window.attributes
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = params
                window.requestFeature(Window.FEATURE_NO_TITLE)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.setGravity(Gravity.CENTER)
                dialog.setCanceledOnTouchOutside(false)
                // Disabling cancelation also blocks the back button, so only the two buttons can
                // close the dialog.
                isCancelable = false
            }

        }
    }

    /**
     * Returns a Pair of the sniffed MIME type and a bitmap, which is null unless the type is an
     * image and decoding succeeded.
     */
    private suspend fun getImageDrawable(uri: Uri) = withContext(Dispatchers.IO) {
        val type: String? = try {
            MAMContentResolverManagement.openInputStream(requireContext().contentResolver, uri).use { inputStream ->
                BufferedInputStream(inputStream).use {
                    // The type is guessed from the stream's leading bytes, which needs mark/reset;
                    // BufferedInputStream provides that. Any failure while opening or reading
                    // yields a null type.
                    URLConnection.guessContentTypeFromStream(it)
                }
            }
        } catch (e: Exception) { null }

        var bitmap: Bitmap? = null
        if (type != null && MimeTypes.isImage(type)) {
            // A fresh stream is opened because the first one was consumed by the type sniff.
            MAMContentResolverManagement.openInputStream(requireContext().contentResolver, uri).use { stream ->
                bitmap = try {
                    BitmapFactory.decodeStream(stream)
                } catch (e: Exception) { null }
            }
        }
        type to bitmap
    }

    private suspend fun getRemoteFileInfo(uri: Uri) = withContext(Dispatchers.IO) {
        try {
            MediaFileUtils.getFileInfo(requireContext(), uri)
        } catch (e: Exception) {
            null
        }
    }

    private fun setImageResourceWithTint(@DrawableRes imageResource: Int) {
        binding?.filePreview?.let {
            it.setImageResource(imageResource)
            // Only resource icons are tinted; previews set through setImageBitmap keep their own
            // colours.
            val color = ThemeUtils.resolveColorAttr(requireContext(), R.attr.colorOnBackground, requireContext().getColor(R.color.mainGrayColor))
            it.setColorFilter(color)
        }
    }


    companion object {
        const val TAG = "RichContentInsertionAlertDialog"
        const val REQUEST_KEY = "RICH_CONTENT_INSERTION_REQUEST_KEY"

        @JvmStatic
        fun newInstance(contentUri: Uri) = RichContentInsertionAlertDialog().apply {
            arguments = bundleOf(CONTENT_URI_EXTRA to contentUri.toString())
        }
        /**
         * A missing argument parses the empty string instead of throwing.
         */
        private fun Bundle.getExtraUri() = Uri.parse(getString(CONTENT_URI_EXTRA) ?: "")
        @JvmStatic
        fun getApprovedUri(bundle: Bundle?) = bundle?.getString(CONTENT_URI_APPROVED)?.let {
            try {
                Uri.parse(it)
            } catch (e: Exception) { null }
        }
    }
}
